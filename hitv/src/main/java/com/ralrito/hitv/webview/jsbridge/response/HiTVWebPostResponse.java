/*
 * Address and title parsed from a web-scene request's data.
 */
package com.ralrito.hitv.webview.jsbridge.response;

public class HiTVWebPostResponse {
    public String url;
    public String title;
}
