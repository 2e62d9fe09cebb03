/*
 * Share-move response; it adds nothing to the inherited status.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

// 共享相册——用户自动将自己的照片移动到共享相册 Response
public class NetworkSharePhotoInfo extends BaseInfo {

    public NetworkSharePhotoInfo() {

    }
}
