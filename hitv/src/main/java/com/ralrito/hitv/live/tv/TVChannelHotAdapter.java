/*
 * Binds each hot ChannelObject to one grid cell of the lib_live_item_channel_hot layout, showing
 * its name and loading its thumbnail behind the channel placeholder.
 */
package com.ralrito.hitv.live.tv;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import lib.image.loader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.live.R;

import java.util.List;

class TVChannelHotAdapter extends BaseQuickAdapter<ChannelObject, BaseViewHolder> {

    TVChannelHotAdapter(@Nullable List<ChannelObject> data) {
        super(R.layout.lib_live_item_channel_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelObject item) {
        helper.setText(R.id.text_list_item_live_channel_hot, item.channel_name);

        ImageView v = helper.getView(R.id.img_list_item_live_channel_hot);
        // This adapter uses the cell view's context for the image request, where the other channel
        // adapters use the application context.
        ImageLoader.with(v.getContext()).load(item.channel_thumb)
                .placeholder(R.mipmap.img_lib_data_channel_placeholder).into(v);
    }
}
