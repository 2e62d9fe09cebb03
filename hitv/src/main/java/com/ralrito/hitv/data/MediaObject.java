package com.ralrito.hitv.data;

/**
 * The stream of a channel, programme or VR video.
 */
public class MediaObject {
    public String media_url;
}
