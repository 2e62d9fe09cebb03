/*
 * Pending-share response whose nested share_info gives an image count.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

// 获取待分享照片 Response
public class ShareInfo extends BaseInfo {

    public ImageCount share_info;

    public ShareInfo() {

    }

    public class ImageCount {

        /**
         * Stays 0 unless a value is set.
         */
        public int image_count;

        public ImageCount() {

        }
    }
}
