/*
 * Reply body for location requests, holding city, latitude and longitude as strings, plus failure
 * and no-permission codes and messages kept with the type.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVGetGeoResponse extends HiTVJavaScriptResponse{
    public HiTVGeoItem data = this.new HiTVGeoItem("未知","0.0","0.0");

    /**
     * The field initializer runs first, so data already exists here; the no-argument constructor
     * instead keeps the initializer's placeholder city and "0.0" coordinates.
     */
    public HiTVGetGeoResponse(String city, String lat, String lng) {
        data.city = city;
        data.lat = lat;
        data.lng = lng;
    }

    public HiTVGetGeoResponse() {
    }

    class HiTVGeoItem {
        public String city = "unknown";
        public String lat = "";
        public String lng = "";

        public HiTVGeoItem(String city, String lat, String lng){
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }
    }
    public static final String RESULT_MESSAGE_FAILED = "获取失败";
    public static final String RESULT_MESSAGE_NO_PERMISSION = "未获得定位权限";

    public static final int RESULT_CODE_FAILED = 100;
    public static final int RESULT_CODE_NO_PERMISSION = 101;

}
