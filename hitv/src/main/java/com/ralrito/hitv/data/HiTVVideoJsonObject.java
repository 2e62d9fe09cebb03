package com.ralrito.hitv.data;

/**
 * Data of a video action.
 */
public class HiTVVideoJsonObject {
    public String video_key;
}
