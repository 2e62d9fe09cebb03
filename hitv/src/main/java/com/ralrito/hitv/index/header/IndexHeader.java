/*
 * Inflates a layout with a single banner, fills each banner page by loading a thumbnail string
 * with Picasso and passes page clicks to the subclass by position. initView sets the banner and
 * its adapter and delegate, and refresh then builds the thumbnail list from getBannerData and
 * hands it to the banner. refresh needs initView to have run outside edit mode first, or the
 * banner field is still null.
 */
package com.ralrito.hitv.index.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.index.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner-only header whose banner models are thumbnail strings taken from getBannerData.
 */
public abstract class IndexHeader extends IndexBaseHeader {

    private BGABanner banner;
    private BGABanner.Adapter<ImageView, String> bannerAdapter;
    private BGABanner.Delegate<ImageView, String> bannerDelegate;

    public IndexHeader(Context context) {
        super(context);
    }

    public IndexHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        // In the layout editor preview nothing is inflated, so the banner and both listeners stay
        // unset.
        if (isInEditMode()) return;

        LayoutInflater.from(context).inflate(R.layout.lib_index_header, this);

        //banner
        banner = (BGABanner) findViewById(R.id.banner_header_index);
        bannerAdapter = new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(final BGABanner banner, final ImageView itemView, String thumb, int position) {
                Picasso.with(LXBaseApplication.getInstance()).load(thumb).placeholder(R.mipmap.img_loading_placeholder).into(itemView);
            }
        };
        bannerDelegate = new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The position indexes the thumbs list, which keeps getBannerData order.
                onBannerClick(position);
            }
        };
        // No data is set here. Pages appear only after refresh supplies the thumbnails.
        banner.setDelegate(bannerDelegate);
        banner.setAdapter(bannerAdapter);
    }

    @Override
    public void refresh() {
        // The banner's model type is String, so each ArticleObject is reduced to its thumb. Order
        // is kept so that click positions line up with getBannerData.
        List<String> thumbs = new ArrayList<>();
        // getBannerData is called again for the size check and for each item. A list of three
        // costs seven calls, so it should return the same list each time.
        for (int i = 0; i < getBannerData().size(); i++) {
            thumbs.add(getBannerData().get(i).thumb);
        }
        banner.setData(thumbs, null);
    }

    /**
     * Must not return null, because refresh calls size on it.
     */
    protected abstract List<ArticleObject> getBannerData();

    /**
     * The position runs from zero to one less than the number of thumbnails set by the last
     * refresh.
     */
    protected abstract void onBannerClick(int position);
}
