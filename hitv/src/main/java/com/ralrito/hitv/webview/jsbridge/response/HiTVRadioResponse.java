/*
 * Fields parsed from a radio-scene request's data; absent keys stay null.
 */
package com.ralrito.hitv.webview.jsbridge.response;

public class HiTVRadioResponse {
    public String video_id;
    public String title;
    public String thumb;
}
