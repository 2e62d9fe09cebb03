/*
 * Reply body for the get_api action, which describes the app to the page: its version, device
 * kind, network kind, app key, id and a list of API names. The constructor builds the nested item,
 * which turns the two enums into the strings sent in the JSON.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.common.network.NetworkType;
import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVGetApiResponse extends HiTVJavaScriptResponse {
    public HiTVApiItem data;

    public HiTVGetApiResponse(int version_code, String version_name, HiTVDeviceType deviceType, NetworkType networkType, String app_key, String hitv_id, String[] api_list) {
        data = this.new HiTVApiItem(version_code, version_name, deviceType, networkType, app_key, hitv_id, api_list);
    }

    public enum HiTVDeviceType {PHONE, PAD}

    class HiTVApiItem {
        public int version_code = -1;
        public String version_name = "unknown";
        public String device_type = "unknown";
        public String network_type = "unknown";
        public String app_key = "unknown";
        public String hitv_id = "0";
        public String[] api_list;

        /**
         * Strings and the array are stored as given, even when null, so their defaults never
         * survive. Only device_type and network_type keep "unknown", and only when the enum
         * matches no case below, for example a null deviceType or a NetworkType value that is not
         * checked here.
         */
        public HiTVApiItem(int version_code, String version_name, HiTVDeviceType device_type, NetworkType network_type, String app_key, String hitv_id, String[] api_list) {
            this.version_name = version_name;
            this.version_code = version_code;
            this.api_list = api_list;
            this.app_key = app_key;
            this.hitv_id = hitv_id;
            if (device_type == HiTVDeviceType.PHONE) {
                this.device_type = "android_phone";
            } else if (device_type == HiTVDeviceType.PAD) {
                this.device_type = "android_pad";
            }
            if (network_type == NetworkType.TYPE_MOBILE) {
                this.network_type = "MOBILE";
            } else if (network_type == NetworkType.TYPE_WIFI) {
                this.network_type = "WIFI";
            } else if (network_type == NetworkType.TYPE_NONE) {
                this.network_type = "NONE";
            }
        }
    }
}
