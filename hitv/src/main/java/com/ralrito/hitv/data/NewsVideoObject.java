package com.ralrito.hitv.data;

/**
 * The stream of a news item.
 */
public class NewsVideoObject {
    public String video_url;
}
