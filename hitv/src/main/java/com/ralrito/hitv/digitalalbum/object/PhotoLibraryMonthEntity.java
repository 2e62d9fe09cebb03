/*
 * Adapter item for a month view, typed by itemType as year header, month header or photo row. Each
 * instance keeps a title and up to six PhotoLibraryDayItems in insertion order. addPhoto enforces
 * the cap, and getPhotoItem returns null for a position past the end.
 */
package com.ralrito.hitv.digitalalbum.object;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class PhotoLibraryMonthEntity implements MultiItemEntity {

    /**
     * Values that getItemType returns so the adapter can pick a layout for each row.
     */
    public final static int SECTION_YEAR = 1;
    public final static int SECTION_MONTH = 2;
    public final static int SECTION_ITEM = 3;

    private int itemType;

    private String title;
    // 最多6张
    private ArrayList<PhotoLibraryDayItem> items;

    public PhotoLibraryMonthEntity(int itemType) {

        this.itemType = itemType;

        items = new ArrayList<>();
    }

    // 添加照片
    // 只能最多添加6张，不论什么状态
    // 返回添加结果
    public boolean addPhoto(PhotoLibraryDayItem item) {

        // With 6 items already stored, the next call returns false and the list stays unchanged.
        if (items.size() >= 6) {
            return false;
        }
        else {
            items.add(item);

            return true;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    // 获取指定位置的照片
    // 当参数大于等于list的size时候，返回空
    @Nullable
    public PhotoLibraryDayItem getPhotoItem(int position) {

        // With 4 photos, position 3 returns the fourth and any position from 4 up returns null.
        if (position < items.size()) {

            return items.get(position);
        }
        else {

            return null;
        }
    }

    // 返回照片数量
    public int getPhotosCount() {
        return items.size();
    }

    // 获取标题
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
