/*
 * Header for the TV channel page that stacks a BGABanner of article thumbnails above a 4-column
 * grid of hot channels. It holds no data of its own: subclasses supply the lists through
 * getBannerData and getHotChannelData and receive taps through onBannerClick and
 * onHotChannelClick. initView wires the views once, from the constructor, and refresh must be
 * called after the subclass's lists change.
 */
package com.ralrito.hitv.live.tv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.image.loader.ImageLoader;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.live.R;

import java.util.List;

public abstract class TVChannelHeader extends LinearLayout {
    /**
     * The number of columns in the hot-channel grid.
     */
    private static final int GRID_SPAN_COUNT = 4;

    private BGABanner banner;
    private BGABanner.Adapter<ImageView, ArticleObject> bannerAdapter;
    private BGABanner.Delegate<ImageView, ArticleObject> bannerDelegate;

    private RecyclerView hotChannelList;
    private TVChannelHotAdapter hotChannelAdapter;

    public TVChannelHeader(Context context) {
        super(context);
        // All three constructors end in initView, so the views are wired as soon as the header
        // exists.
        initView(context);
    }

    public TVChannelHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TVChannelHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs inside the constructor and calls getHotChannelData, so an override must not depend on
     * fields declared in the subclass itself, which are not yet assigned at that point.
     */
    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_live_header_fragment_tv, this);
        // The layout editor preview gets only the inflated layout, without the banner and grid
        // setup, which need application classes.
        if (isInEditMode()) {
            return;
        }

        banner = findViewById(R.id.banner_header_tv_channel);

        bannerAdapter = new BGABanner.Adapter<ImageView, ArticleObject>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, ArticleObject model, int position) {
                // Each banner slide loads the thumbnail of its ArticleObject.
                ImageLoader.with(LXBaseApplication.getInstance()).load(model.thumb)
                        .placeholder(R.mipmap.img_loading_placeholder)
                        .into(itemView);
            }
        };
        bannerDelegate = new BGABanner.Delegate<ImageView, ArticleObject>() {

            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, ArticleObject model, int position) {
                // The banner's position is passed on as is; it indexes the list from
                // getBannerData.
                TVChannelHeader.this.onBannerClick(position);
            }
        };
        banner.setDelegate(bannerDelegate);
        banner.setAdapter(bannerAdapter);

        hotChannelList = findViewById(R.id.list_live_hot_channel);
        // refresh only calls notifyDataSetChanged and never asks for the list again, so the grid
        // reflects changes only if the subclass keeps mutating the list it returns here.
        hotChannelAdapter = new TVChannelHotAdapter(getHotChannelData());

        GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_SPAN_COUNT);
        hotChannelList.setLayoutManager(layoutManager);
        hotChannelList.setAdapter(hotChannelAdapter);
        hotChannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TVChannelHeader.this.onHotChannelClick(position);
            }
        });

    }

    protected void refresh() {
        // An empty banner list skips setData, so whatever the banner already shows stays in place.
        if (!getBannerData().isEmpty()) {
            // 加载 banner
            banner.setData(getBannerData(), null);
        }

        if (!getHotChannelData().isEmpty()) {
            // 加载 热门频道
            hotChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The position indexes the list last returned by getBannerData.
     */
    protected abstract void onBannerClick(int position);

    /**
     * The position indexes the list returned by getHotChannelData.
     */
    protected abstract void onHotChannelClick(int position);

    protected abstract List<ArticleObject> getBannerData();

    protected abstract List<ChannelObject> getHotChannelData();

}
