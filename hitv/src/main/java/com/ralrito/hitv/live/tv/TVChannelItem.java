/*
 * One row of the sectioned TV list, either a letter heading or a channel; the constructor used
 * decides the type the multi-type adapter reads.
 */
package com.ralrito.hitv.live.tv;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralrito.hitv.data.ChannelObject;

public class TVChannelItem implements MultiItemEntity {
    /**
     * These values must match the item types registered in TVChannelSectionAdapter.
     */
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_CHANNEL = 2;

    private int itemType;
    /**
     * Set only on section rows and left null on channel rows; channel is the reverse.
     */
    public String sectionTitle;
    public ChannelObject channel;

    @Override
    public int getItemType() {
        return itemType;
    }

    public TVChannelItem(ChannelObject channel) {
        this.channel = channel;
        this.itemType = TYPE_CHANNEL;
    }

    public TVChannelItem(String title) {
        this.sectionTitle = title;
        this.itemType = TYPE_SECTION;
    }
}
