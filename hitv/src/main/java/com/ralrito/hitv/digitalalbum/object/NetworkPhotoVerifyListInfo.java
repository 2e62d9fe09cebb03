/*
 * Photo-verify response listing a verify string and a status string per photo.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

import java.util.ArrayList;

// 校验照片 Response
public class NetworkPhotoVerifyListInfo extends BaseInfo {

    public ArrayList<PhotoVerifyInfo> verify_list;

    public NetworkPhotoVerifyListInfo() {

        // Starts as an empty list, so a new instance never holds null here.
        verify_list = new ArrayList<>();
    }

    public class PhotoVerifyInfo {

        public String status;

        public String verify;

        public PhotoVerifyInfo() {

        }

    }
}
