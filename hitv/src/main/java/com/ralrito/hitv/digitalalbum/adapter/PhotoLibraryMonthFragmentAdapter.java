/*
 * Fills a RecyclerView with a photo library grouped by month. It uses three row kinds: a year
 * section header, a month row with a title plus photos, and a plain photo row. Photo rows fill up
 * to six thumbnail slots whose view ids are found by name, and slots beyond the entity's photo
 * count are hidden. Tapping a thumbnail posts its day item on the default EventBus instead of
 * calling a listener directly. The year header type is also passed to FullSpanUtil whenever the
 * adapter is attached and whenever each holder is attached.
 */
package com.ralrito.hitv.digitalalbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryDayItem;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryMonthEntity;
import com.ralrito.hitv.digitalalbum.object.ToDayFragmentEventBus;
import com.ralrito.hitv.digitalalbum.view.PhotoLibraryDayView;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 每月适配器
 */
public class PhotoLibraryMonthFragmentAdapter extends BaseMultiItemQuickAdapter<PhotoLibraryMonthEntity, BaseViewHolder> {

    public PhotoLibraryMonthFragmentAdapter(List<PhotoLibraryMonthEntity> data) {
        super(data);
        // Maps each item type to a layout; an entity's getItemType chooses both the layout that is
        // inflated and the branch of convert that runs.
        addItemType(PhotoLibraryMonthEntity.SECTION_MONTH, R.layout.digitalalbum_listitem_photo_library_month_top);
        addItemType(PhotoLibraryMonthEntity.SECTION_YEAR, R.layout.digitalalbum_listview_photo_library_month_section);
        addItemType(PhotoLibraryMonthEntity.SECTION_ITEM, R.layout.digitalalbum_listitem_photo_library_month);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PhotoLibraryMonthEntity photoLibraryMonthEntity) {
        // Any item type without a case here is left unbound.
        switch (photoLibraryMonthEntity.getItemType()) {
            case PhotoLibraryMonthEntity.SECTION_YEAR:
                baseViewHolder.setText(R.id.text_photo_library_month_section, photoLibraryMonthEntity.getTitle());
                break;
            case PhotoLibraryMonthEntity.SECTION_MONTH:
                baseViewHolder.setText(R.id.text_photo_library_month_title, photoLibraryMonthEntity.getTitle());
                this.bindPhotos(baseViewHolder, photoLibraryMonthEntity);
                break;
            case PhotoLibraryMonthEntity.SECTION_ITEM:
                this.bindPhotos(baseViewHolder, photoLibraryMonthEntity);
                break;
        }
    }

    private void bindPhotos(BaseViewHolder baseViewHolder, PhotoLibraryMonthEntity photoLibraryMonthEntity) {
        PhotoLibraryDayView photoLibraryDayView = null;
        int resource = 0;
        // Six slots are tried for each row, with ids named image_photo_library_month_item_0
        // through image_photo_library_month_item_5. A layout with fewer slots skips the ids it
        // lacks.
        for (int index = 0; index < 6; index++) {
            resource = 0;
            try {
                // 按名称查找每个相片位置的控件 id
                Class cls = R.id.class;
                Field field = cls.getField("image_photo_library_month_item_" + index);
                // R.id fields are static, so getInt ignores the object passed to it.
                resource = field.getInt(R.id.class);
            } catch (Exception e) {
                resource = 0;
                e.printStackTrace();
            }
            // An id of 0 means the lookup failed, so that slot is skipped before getView is
            // called.
            if (resource == 0) {
                continue;
            }
            photoLibraryDayView = baseViewHolder.getView(resource);
            if (photoLibraryDayView == null) {
                continue;
            }
            // Example: with 4 photos, slots 0 to 3 get images and click listeners, while slots 4
            // and 5 become INVISIBLE and still keep their space in the row.
            if (index < photoLibraryMonthEntity.getPhotosCount()) {
                PhotoLibraryDayItem photoLibraryDayItem = photoLibraryMonthEntity.getPhotoItem(index);
                if (photoLibraryDayItem != null) {
                    Context context = photoLibraryDayView.getContext();
                    Glide.with(context).load(photoLibraryDayItem.getPhotoLibraryBaseEntity().getPath()).apply(new RequestOptions().placeholder(R.mipmap.digitalalbum_loading_pictures)).into(photoLibraryDayView);
                    // 添加日期事件
                    photoLibraryDayView.setOnClickListener(new DayItemClickListener(photoLibraryDayItem));
                }
                photoLibraryDayView.setVisibility(View.VISIBLE);
            } else {
                photoLibraryDayView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 交由分组库处理类型为 1 的分组标题项
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, PhotoLibraryMonthEntity.SECTION_YEAR);
    }

    /**
     * 交由分组库处理类型为 1 的分组标题项
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs after the base call on every holder attach, so a recycled year header is passed to
        // FullSpanUtil again each time it reappears.
        FullSpanUtil.onViewAttachedToWindow(holder, this, PhotoLibraryMonthEntity.SECTION_YEAR);
    }

    /**
     * 日期事件监听
     */
    private class DayItemClickListener implements View.OnClickListener {

        /**
         * 照片列表对象
         */
        private PhotoLibraryDayItem dayItem;

        public DayItemClickListener(PhotoLibraryDayItem dayItem) {
            this.dayItem = dayItem;
        }

        @Override
        public void onClick(View v) {
            // Subscribers registered on the default bus handle the tapped day item, so the adapter
            // needs no reference to the screen that reacts to it.
            EventBus.getDefault().post(new ToDayFragmentEventBus(this.dayItem));
        }

    }
}
