/*
 * Reply body for business-token requests; data holds access and refresh tokens that start as empty
 * strings, and ERROR_CODE gives a failure code of 100.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVBusinessTokenResponse extends HiTVJavaScriptResponse {
    public static final int ERROR_CODE = 100;
    public HiTVBusinessTokenItem data = new HiTVBusinessTokenItem();

    public class HiTVBusinessTokenItem {
        public String access_token = "";
        public String refresh_token = "";

    }
}
