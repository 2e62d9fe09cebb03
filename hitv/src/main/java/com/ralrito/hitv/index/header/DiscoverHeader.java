/*
 * Builds an index header that pairs an image banner with a four-column grid of web-app entries,
 * both filled from data the subclass supplies. initView inflates the layout and wires both
 * widgets, and refresh later reloads the banner from getBannerData and redraws the grid. Taps on
 * either widget reach the subclass only as a position, through onBannerClick or onWebAppClick, so
 * subclasses map positions back to their own data.
 */
package com.ralrito.hitv.index.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.index.R;
import com.ralrito.hitv.index.adapter.WebAppAdapter;

import java.util.List;

public abstract class DiscoverHeader extends IndexBaseHeader {

    private BGABanner banner;
    private BGABanner.Adapter<ImageView, ArticleObject> bannerAdapter;
    private BGABanner.Delegate<ImageView, ArticleObject> bannerDelegate;
    private RecyclerView webAppList;
    private WebAppAdapter webAppAdapter;
    private static final int spanCount = 4;

    public DiscoverHeader(Context context) {
        super(context);
    }

    public DiscoverHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the IndexBaseHeader constructor, before the concrete subclass's constructor body
     * and field initializers, so getWebAppData is called here before the subclass's own fields are
     * set up.
     */
    @Override
    public void initView(Context context) {
        // In the layout editor nothing is inflated and every field stays null, so refresh must not
        // run there.
        if (isInEditMode()) return;

        LayoutInflater.from(context).inflate(R.layout.lib_index_header_discover, this);

        //banner
        banner = (BGABanner) findViewById(R.id.banner_header_index_discover);
        bannerAdapter = new BGABanner.Adapter<ImageView, ArticleObject>() {
            @Override
            public void fillBannerItem(final BGABanner banner, final ImageView itemView, ArticleObject model, int position) {
                // Each banner page loads the article's thumb with Picasso and shows the loading
                // placeholder until the image arrives.
                Picasso.with(LXBaseApplication.getInstance()).load(model.thumb).placeholder(R.mipmap.img_loading_placeholder).into(itemView);
            }
        };
        bannerDelegate = new BGABanner.Delegate<ImageView, ArticleObject>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, ArticleObject model, int position) {
                onBannerClick(position);
            }
        };
        banner.setDelegate(bannerDelegate);
        banner.setAdapter(bannerAdapter);

        //app list
        webAppList = (RecyclerView) findViewById(R.id.list_index_web_app);
        // The grid gets its data only here: refresh calls notifyDataSetChanged without asking
        // getWebAppData again, so updated entries must already be in the data the adapter holds.
        webAppAdapter = new WebAppAdapter(getWebAppData());
        // Four columns, so ten web apps lay out as rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        webAppList.setLayoutManager(gridLayoutManager);
        webAppList.setAdapter(webAppAdapter);
        webAppAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onWebAppClick(position);
            }
        });
    }

    @Override
    public void refresh() {
        webAppAdapter.notifyDataSetChanged();
        // The banner, unlike the grid, asks the subclass for a fresh list on every refresh and
        // passes no tips.
        banner.setData(getBannerData(), null);
    }

    //abstracts
    protected abstract List<ArticleObject> getBannerData();
    protected abstract void onBannerClick(int position);
    protected abstract List<ArticleObject> getWebAppData();
    protected abstract void onWebAppClick(int position);
}
