/*
 * A MultiItemEntity whose type is set after construction through setItemType, repeating
 * TVChannelItem's two type values.
 */
package com.ralrito.hitv.live.tv;

import com.chad.library.adapter.base.entity.MultiItemEntity;

class TVChannelItemType implements MultiItemEntity {
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_CHANNEL = 2;

    /**
     * Stays 0, matching neither constant, until setItemType is called.
     */
    private int itemType;

    public void setItemType(int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
