package com.ralrito.hitv.data;

import java.util.ArrayList;

/**
 * A titled section of the home or discover page.
 */
public class TopicObject {
    public String category_key;
    public String category_title;
    public ArrayList<ArticleObject> item_list = new ArrayList<>();
}
