/*
 * Cloud album response holding photo records, each with a date, source and thumbnail addresses, a
 * verify string and a client-side share state.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.enums.CloudShareStateEnums;
import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

import java.util.ArrayList;

// 共享相册——获取云相册信息 Response
public class NetworkCloudPhotoListInfo extends BaseInfo {

    public ArrayList<CloudPhotoInfo> image_list;

    public NetworkCloudPhotoListInfo() {

        // Starts as an empty list, so a new instance never holds null here.
        image_list = new ArrayList<>();
    }

    public class CloudPhotoInfo {

        public long image_date;

        public String image_src;

        public String image_thumb;

        public String image_verify;

        // app在这里进行添加
        public CloudShareStateEnums cloudShareStateEnums;

        public CloudPhotoInfo() {

            // Each record starts as SHOW until the app changes it.
            cloudShareStateEnums = CloudShareStateEnums.SHOW;
        }
    }
}
