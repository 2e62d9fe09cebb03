/*
 * Binds AreaObject entries to the header grid cell and uses tag to choose icon visibility, text
 * size and background. Tag 3 shows the icon. Tags 3, 0 and 4 get the clickable background and the
 * layout's original text size; every other tag gets a fixed size of 12 and the non-clickable
 * background.
 */
package com.ralrito.hitv.news.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.data.AreaObject;
import com.ralrito.hitv.news.R;

import java.util.List;

public class AreaSelectHeaderAdapter extends BaseQuickAdapter<AreaObject, BaseViewHolder> {
    public AreaSelectHeaderAdapter(List<AreaObject> data) {
        super(R.layout.lib_news_item_header_area, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaObject item) {
        holder.setText(R.id.text_lib_news_item_header_city, item.area_name);
        TextView cityText = (TextView) holder.getView(R.id.text_lib_news_item_header_city);
        // Caches the layout's original text size in pixels on the view the first time it is bound.
        // Recycled views keep this tag, so a cell shrunk to 12 by an earlier bind can be restored.
        if (cityText.getTag(R.id.text_lib_news_item_header_city) == null) {
            cityText.setTag(R.id.text_lib_news_item_header_city, cityText.getTextSize());
        }
        if(item.tag ==  3){
            holder.getView(R.id.image_lib_news_item_header_ic).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.image_lib_news_item_header_ic).setVisibility(View.GONE);
        }
        if (item.tag == 3
                || item.tag == 0
                || item.tag == 4) {
            // Restores the size in COMPLEX_UNIT_PX because getTextSize returned pixels. The
            // one-argument setTextSize below takes sp.
            cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) cityText.getTag(R.id.text_lib_news_item_header_city));
            holder.getView(R.id.layout_lib_news_item_header_area).setBackgroundResource(R.drawable.btn_lib_news_area_header_item);
        } else {
            ((TextView) holder.getView(R.id.text_lib_news_item_header_city)).setTextSize(12.0f);
            holder.getView(R.id.layout_lib_news_item_header_area).setBackgroundResource(R.drawable.bg_lib_news_area_header_item_no_click);
        }
    }
}
