/*
 * Fields parsed from a device-binding request's data; any key the page omits stays null.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVDeviceBindingDeviceResponse extends HiTVJavaScriptResponse {
    public String device_id;
    public String session_key;
    public String device_type;
}
