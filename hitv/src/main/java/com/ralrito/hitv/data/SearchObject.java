package com.ralrito.hitv.data;

/**
 * Data of a search action.
 */
public class SearchObject {
    public String search_keyword;
}
