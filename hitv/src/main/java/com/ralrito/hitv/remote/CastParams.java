package com.ralrito.hitv.remote;

/**
 * Field holder that castVideo copies into the video event map; initPlayPos is sent only for
 * non-live casts.
 */
public class CastParams {
    public String videoId;
    public String serviceId;
    public int initPlayPos;
    public String day;
    public String begin;
    public String timeLen;
    public boolean live;
}
