/*
 * Fields parsed from a share request's data; absent keys stay null.
 */
package com.ralrito.hitv.webview.jsbridge.response;

public class HiTVShareResponse {
    public String link_url;
    public String title;
    public String image_url;
    public String content;
}
