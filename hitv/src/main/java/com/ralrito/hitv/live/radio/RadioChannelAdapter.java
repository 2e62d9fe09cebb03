/*
 * Binds each ChannelObject in the radio list to one row of the lib_live_item_channel layout,
 * setting the channel name as text and loading its thumbnail, with the channel placeholder shown
 * until the image arrives.
 */
package com.ralrito.hitv.live.radio;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import lib.image.loader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.live.R;

import java.util.List;

/**
 * 直播频道列表
 */
class RadioChannelAdapter extends BaseQuickAdapter<ChannelObject, BaseViewHolder> {

    RadioChannelAdapter(@Nullable List<ChannelObject> data) {
        super(R.layout.lib_live_item_channel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelObject item) {
        helper.setText(R.id.text_list_item_live_channel_title, item.channel_name);

        ImageView v = helper.getView(R.id.img_list_item_live_channel_thumb);
        // The image request is tied to the application context rather than the row's view context.
        ImageLoader.with(LXBaseApplication.getInstance()).load(item.channel_thumb)
                .placeholder(R.mipmap.img_lib_data_channel_placeholder).into(v);
    }
}
