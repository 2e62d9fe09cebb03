/*
 * Delete-photo response with nothing beyond the inherited status.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

// 删除照片 Response
public class NetworkPhotoRemoveInfo extends BaseInfo {

    public NetworkPhotoRemoveInfo() {

    }
}
