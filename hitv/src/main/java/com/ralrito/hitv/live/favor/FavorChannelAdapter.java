/*
 * Binds each favorite channel to a list row: its name, its thumbnail loaded by Picasso with a
 * placeholder, and a remove button.
 */
package com.ralrito.hitv.live.favor;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.data.FavorChannelObject;
import com.ralrito.hitv.live.R;

import java.util.List;

class FavorChannelAdapter extends BaseQuickAdapter<FavorChannelObject, BaseViewHolder> {

    FavorChannelAdapter(@Nullable List<FavorChannelObject> data) {
        super(R.layout.lib_live_item_channel_favor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavorChannelObject item) {
        helper.setText(R.id.text_list_item_live_channel_title, item.channel_name);

        ImageView thumbView = (ImageView) helper.getView(R.id.img_list_item_live_channel_thumb);
        Picasso.with(LXBaseApplication.getInstance()).load(item.channel_thumb).placeholder(R.mipmap.img_lib_data_channel_placeholder).into(thumbView);

        // Remove-button taps go to the item-child click listener rather than the row click, which
        // lets UserFavorFragment ask before removing.
        helper.addOnClickListener(R.id.btn_list_item_favor_remove);
    }
}
