package com.ralrito.hitv.data;

/**
 * One news item of an area and day.
 */
public class NewsObject {
    public String video_id;
    public String news_title;
}
