/*
 * Upload response with no fields beyond the inherited status.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

public class NetworkPhotosUploadInfo extends BaseInfo {

    public NetworkPhotosUploadInfo() {

    }

}
