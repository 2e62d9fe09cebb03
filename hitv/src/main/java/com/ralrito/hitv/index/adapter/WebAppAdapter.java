/*
 * Binds a list of ArticleObject entries to a single web-app layout, setting the title text and
 * loading the thumbnail with Picasso. Every row uses the same layout, given in the constructor.
 */
package com.ralrito.hitv.index.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.index.R;

import java.util.List;

public class WebAppAdapter extends BaseQuickAdapter<ArticleObject, BaseViewHolder> {
    public WebAppAdapter(@Nullable List<ArticleObject> data) {
        super(R.layout.lib_index_item_web_app, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleObject articleObject) {
        baseViewHolder.setText(R.id.text_list_item_index_web_app, articleObject.title);
        ImageView itemImg = (ImageView) baseViewHolder.getView(R.id.img_list_item_index_web_app);
        // The image request uses the application instance as its context rather than a view or
        // activity context. A placeholder image shows until the thumbnail has loaded.
        Picasso.with(LXBaseApplication.getInstance()).load(articleObject.thumb).placeholder(R.mipmap.img_loading_placeholder).into(itemImg);
    }
}
