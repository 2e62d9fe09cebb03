package com.ralrito.hitv.data;

/**
 * Data of a web action.
 */
public class WebInfoObject {
    public String title;
    public String url;
}
