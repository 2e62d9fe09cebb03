package com.ralrito.hitv.data;

import com.ralrito.hitv.data.search.SearchVideoObject;

/**
 * One search hit; action "video" carries a programme in data.
 */
public class SearchIntegrationObject {
    public String title;
    public String action;
    public SearchVideoObject data;
}
