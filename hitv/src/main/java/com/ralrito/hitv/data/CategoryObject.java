package com.ralrito.hitv.data;

/**
 * Data of a category action: the list to open and its style (list or grid).
 */
public class CategoryObject {
    public String category_key;
    public int style;
}
