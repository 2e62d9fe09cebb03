/*
 * Holds one row of the index grid: either a topic header made from a title and category key, or an
 * article. The constructor used sets the item type, and the adapter uses that type to choose a
 * layout. The span size tells the grid how many of its 2 columns the row covers.
 */
package com.ralrito.hitv.index.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralrito.hitv.data.ArticleObject;

public class IndexItem implements MultiItemEntity {
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_ARTICLE = 2;

    public static final int SPAN_FULL = 2;
    public static final int SPAN_HALF = 1;

    public String title;
    public String categoryKey;
    public ArticleObject article;

    private int spanSize;
    private int itemType;

    /**
     * Topic rows leave article null, and article rows leave title and categoryKey null. Code that
     * reads a row must check its type first.
     */
    public IndexItem( String title, String categoryKey, int spanSize ) {
        this.title = title;
        this.categoryKey = categoryKey;
        this.spanSize = spanSize;
        this.itemType = TYPE_TOPIC;
    }

    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setSpanSize(int size) {
        spanSize = size;
    }

    public IndexItem(ArticleObject article, int spanSize) {
        this.article = article;
        this.spanSize = spanSize;
        this.itemType = TYPE_ARTICLE;
    }

}
