/*
 * Binds the mixed index list to two row layouts, chosen by each IndexItem's type. Topic rows show
 * a title and a "more" button. Article rows show a thumbnail sized from the screen width, a title
 * and info text. The item's span size is not used here; column width is decided by the grid's span
 * lookup.
 */
package com.ralrito.hitv.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.index.R;

import java.util.List;

public class IndexFragmentAdapter extends BaseMultiItemQuickAdapter<IndexItem, BaseViewHolder> {
    private int itemWidth;
    private int itemHeight;
    private Context context;

    public IndexFragmentAdapter(Context context, List<IndexItem> items) {
        super(items);

        this.context = context;

        addItemType(IndexItem.TYPE_TOPIC, R.layout.lib_index_item_topic);
        addItemType(IndexItem.TYPE_ARTICLE, R.layout.lib_index_item_article);

        // Half of the screen width left after removing dp2px(context, 32). For example, 1080 px
        // wide with that value at 96 gives (1080 - 96) / 2 = 492, and the height is 492 * 56 / 100
        // = 275 after integer division.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(context, 32.0F)) / 2;
        itemHeight = itemWidth * 56 / 100;
    }

    @Override
    protected void convert(BaseViewHolder holder, final IndexItem item) {
        switch (item.getItemType()) {
            case IndexItem.TYPE_TOPIC: {
                // A null title marks the spacer row that the fragment adds after each topic, so
                // the topic view is hidden but the row still takes its place.
                if (item.title == null) {
                    holder.setVisible(R.id.list_item_index_topic, false);
                } else {
                    holder.setVisible(R.id.list_item_index_topic, true);
                }
                holder.setText(R.id.text_list_item_index_topic_title, item.title);
                holder.getView(R.id.btn_list_item_index_topic_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMore();
                    }
                });
                break;
            }
            case IndexItem.TYPE_ARTICLE: {
                ImageView itemImg = (ImageView) holder.getView(R.id.img_list_item_index_article);
                // The size is written into the existing layout params before Picasso loads, so
                // every thumbnail gets the same box no matter what the image is.
                itemImg.getLayoutParams().width = itemWidth;
                itemImg.getLayoutParams().height = itemHeight;
                Picasso.with(mContext).load(item.article.thumb).placeholder(R.mipmap.img_loading_placeholder).into(itemImg);
                holder.setText( R.id.text_list_item_index_article_title, item.article.title);
                holder.setText( R.id.text_list_item_index_article_info, item.article.info);
                break;
            }
        }

        // The tag is set again on every bind, so a recycled view always carries the item it
        // currently shows.
        holder.getConvertView().setTag(item);
    }

    private void openMore() {

    }
}
