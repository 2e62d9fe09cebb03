/*
 * Event carrying one PhotoLibraryDayItem to subscribers; the item is held by reference and can be
 * swapped through the setter.
 */
package com.ralrito.hitv.digitalalbum.object;

// 日期区间
public class ToDayFragmentEventBus {

    private PhotoLibraryDayItem photoLibraryDayItem;

    public ToDayFragmentEventBus(PhotoLibraryDayItem _photoLibraryDayItem) {

        photoLibraryDayItem = _photoLibraryDayItem;
    }

    public PhotoLibraryDayItem getPhotoLibraryDayItem() {
        return photoLibraryDayItem;
    }

    public void setPhotoLibraryDayItem(PhotoLibraryDayItem photoLibraryDayItem) {
        this.photoLibraryDayItem = photoLibraryDayItem;
    }
}
