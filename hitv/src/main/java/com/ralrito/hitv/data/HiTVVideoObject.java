package com.ralrito.hitv.data;

/**
 * A video of Test/test_get_hitv_video; url is its stream.
 */
public class HiTVVideoObject {
    public String url;
}
