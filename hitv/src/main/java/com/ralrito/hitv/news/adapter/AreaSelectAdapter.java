/*
 * Binds AreaItem rows to three layouts chosen by item type. Each layout has one text view, filled
 * from the title or the area name that the row's type carries.
 */
package com.ralrito.hitv.news.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.news.R;

import java.util.List;

public class AreaSelectAdapter extends BaseMultiItemQuickAdapter<AreaItem, BaseViewHolder> {
    public AreaSelectAdapter(List<AreaItem> data) {
        super(data);
        addItemType(AreaItem.TYPE_HEAD, R.layout.lib_news_item_head);
        addItemType(AreaItem.TYPE_HEADER_AREA, R.layout.lib_news_item_header_area);
        addItemType(AreaItem.TYPE_AREA, R.layout.lib_news_item_area);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaItem item) {
        // Each branch reads only the field its constructor sets: a head row has title, a
        // header-area row has headerArea, and an area row has area. Any other type is left
        // unbound.
        switch (item.getItemType()) {
            case AreaItem.TYPE_HEAD:
                holder.setText(R.id.text_lib_news_item_head, item.title);
                break;
            case AreaItem.TYPE_HEADER_AREA:
                holder.setText(R.id.text_lib_news_item_header_city, item.headerArea.area_name);
                break;
            case AreaItem.TYPE_AREA:
                holder.setText(R.id.text_lib_news_item_city, item.area.area_name);
                break;
            default:
                break;
        }
    }
}
