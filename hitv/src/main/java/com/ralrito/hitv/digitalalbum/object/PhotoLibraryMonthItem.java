/*
 * Adapter item that always reports type 0.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PhotoLibraryMonthItem implements MultiItemEntity {

    @Override
    public int getItemType() {

        return 0;
    }
}
