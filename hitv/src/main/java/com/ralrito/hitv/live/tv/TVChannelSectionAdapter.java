/*
 * Renders the TV list items with a layout picked by item type: section rows use the section header
 * layout and show their letter, while channel rows reuse the radio list's channel row layout with
 * name and thumbnail. The list passed in is the fragment's listItems, which it rebuilds before
 * notifying.
 */
package com.ralrito.hitv.live.tv;

import android.widget.ImageView;

import lib.image.loader.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.live.R;

import java.util.List;

class TVChannelSectionAdapter extends BaseMultiItemQuickAdapter<TVChannelItem, BaseViewHolder> {

    public TVChannelSectionAdapter(List<TVChannelItem> data) {
        super(data);

        // Item types must match TVChannelItem's constants; each maps to the layout used to create
        // its rows.
        addItemType(TVChannelItem.TYPE_SECTION, R.layout.lib_live_section_header_fragment_tv);
        addItemType(TVChannelItem.TYPE_CHANNEL, R.layout.lib_live_item_channel);
    }

    @Override
    protected void convert(BaseViewHolder helper, TVChannelItem item) {

        switch (item.getItemType()) {
            case TVChannelItem.TYPE_SECTION:
                // Visibility is set in both branches because recycled rows may carry the previous
                // item's state.
                if (item.sectionTitle == null) {
                    helper.setVisible(R.id.text_section_fragment_tv_title, false);
                } else {
                    helper.setVisible(R.id.text_section_fragment_tv_title, true);
                    helper.setText(R.id.text_section_fragment_tv_title, item.sectionTitle);
                }
                break;
            case TVChannelItem.TYPE_CHANNEL:
                helper.setText(R.id.text_list_item_live_channel_title, item.channel.channel_name);

                ImageView v = helper.getView(R.id.img_list_item_live_channel_thumb);
                // Same binding as RadioChannelAdapter: application context, channel placeholder
                // until the thumbnail loads.
                ImageLoader.with(LXBaseApplication.getInstance()).load(item.channel.channel_thumb)
                        .placeholder(R.mipmap.img_lib_data_channel_placeholder).into(v);
                break;
        }
    }
}
