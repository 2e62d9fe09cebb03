/*
 * Wraps one programme-list row as either a day header with a title or a programme with its
 * PlaybillObject, and reports the row type that the multi-type adapter uses to choose a layout.
 */
package com.ralrito.hitv.media.live.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralrito.hitv.data.PlaybillObject;

public class PlaybillItem implements MultiItemEntity {
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_PLAYBILL = 2;

    /**
     * Each constructor sets the type; a header has a null playbill and a programme has a null
     * title.
     */
    private int itemType = ITEM_TYPE_HEADER;
    String title;
    PlaybillObject playbill;

    public PlaybillItem(String title) {
        this.itemType = ITEM_TYPE_HEADER;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public PlaybillObject getPlaybill() {
        return playbill;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PlaybillItem(PlaybillObject playbill) {
        this.itemType = ITEM_TYPE_PLAYBILL;
        this.playbill = playbill;
    }

}
