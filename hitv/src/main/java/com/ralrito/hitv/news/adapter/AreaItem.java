/*
 * Wraps either a section title or an AreaObject as one row of a multi-type grid list, and records
 * which layout type the row needs and how many grid columns it spans.
 */
package com.ralrito.hitv.news.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralrito.hitv.data.AreaObject;

public class AreaItem implements MultiItemEntity {
    /**
     * Type codes returned by getItemType. AreaSelectAdapter registers a layout for each code, so a
     * new type needs a layout there as well.
     */
    public static final int TYPE_HEAD = 0x02;
    public static final int TYPE_HEADER_AREA = 0x03;
    public static final int TYPE_AREA = 0x04;
    public String title;
    public AreaObject area;
    public AreaObject headerArea;
    /**
     * Column span of the row in the grid. The title and area constructors fix it at 4; only the
     * header-area constructor takes it as an argument.
     */
    private int spanSize;
    private int itemType;

    public AreaItem(String title) {
        this.title = title;
        this.spanSize = 4;
        this.itemType = TYPE_HEAD;
    }

    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public AreaItem(AreaObject area) {
        this.area = area;
        this.spanSize = 4;
        this.itemType = TYPE_AREA;
    }

    /**
     * Unlike the one-argument area constructor, this one stores the area in headerArea rather than
     * area, so area stays null for rows of this type.
     */
    public AreaItem(AreaObject area, int spanSize) {
        this.headerArea = area;
        this.spanSize = spanSize;
        this.itemType = TYPE_HEADER_AREA;
    }
}
