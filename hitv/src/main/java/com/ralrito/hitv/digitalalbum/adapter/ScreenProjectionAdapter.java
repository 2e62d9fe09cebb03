/*
 * Shows projected photos full screen, one per page, building a plain ImageView for each page and
 * loading the entity's image URL with Glide's default options. As in the album viewer adapter, the
 * created view is itself the page key. isViewFromObject matches it by identity and destroyItem
 * removes that view from the container.
 */
package com.ralrito.hitv.digitalalbum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.ralrito.hitv.digitalalbum.object.ScreenProjectionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投屏相片查看适配器
 */
public class ScreenProjectionAdapter extends PagerAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * View创建者
     */
    private LayoutInflater inflater;

    /**
     * 相片数据实体集合
     */
    private List<ScreenProjectionEntity> entities;

    private final int offscreenLimit = 2;

    private final String logTag = ScreenProjectionAdapter.class.getSimpleName();

    private Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    /**
     * The list is kept by reference, and getCount reads its size each time the pager asks.
     */
    public ScreenProjectionAdapter(Context context, List<ScreenProjectionEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 创建相片页面
     */
    private Object createPage(ViewGroup container, int position) {
        String imagePath = this.entities.get(position).getImageURL();
        // A plain ImageView is used, so unlike the album viewer these pages cannot be zoomed.
        ImageView imageView = new ImageView(this.context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // No RequestOptions are applied, so no placeholder is shown while the image loads.
        Glide.with(this.context).load(imagePath).into(imageView);

        container.addView(imageView);
        return imageView;
    }
}
