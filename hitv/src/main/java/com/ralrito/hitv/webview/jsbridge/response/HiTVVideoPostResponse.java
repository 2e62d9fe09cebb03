/*
 * Fields parsed from a video-scene request's data, all kept as strings, with absent ones left
 * null.
 */
package com.ralrito.hitv.webview.jsbridge.response;

public class HiTVVideoPostResponse {
    public String video_id;
    public String title;
    public String thumb;
    public String media_begin_time;
    public String media_time_length;
    public String media_date;
}
