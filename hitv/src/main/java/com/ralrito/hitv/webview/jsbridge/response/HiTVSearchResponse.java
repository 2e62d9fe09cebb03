/*
 * Holds the keyword parsed from a search request's data.
 */
package com.ralrito.hitv.webview.jsbridge.response;

public class HiTVSearchResponse {
    public String search_keyword;
}
