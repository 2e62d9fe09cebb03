/*
 * Shows a list of photo entries one per page, full screen. It creates a zoomable image view for
 * each page on demand and loads that entry's image URL with Glide, with animation turned off.
 * instantiateItem adds the new view to the pager and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes the same view, so no
 * view is reused between pages.
 */
package com.ralrito.hitv.digitalalbum.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.ralrito.hitv.digitalalbum.object.PhotoLookIntentEntity;
import com.ralrito.hitv.digitalalbum.view.ZoomImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数字相框共同的相片查看适配器
 */
public class DigitalalbumPhotoLookAdapter extends PagerAdapter {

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
    private List<PhotoLookIntentEntity> photoEntities;

    private final int offscreenLimit = 2;

    private final String logTag = DigitalalbumPhotoLookAdapter.class.getSimpleName();

    private Map<Integer, android.graphics.Bitmap> bitmapCache = new HashMap<>();

    /**
     * The entity list is kept by reference, so the page count follows the caller's list.
     */
    public DigitalalbumPhotoLookAdapter(Context context, List<PhotoLookIntentEntity> photoEntities) {
        this.context = context;
        this.photoEntities = photoEntities;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.photoEntities.size();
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
     * 创建ViewPage
     */
    private Object createPage(ViewGroup container, int position) {
        // position must lie within the entity list; the URL from that entry is passed straight to
        // Glide.
        String imagePath = this.photoEntities.get(position).getImageURL();
        ImageView imageView = new ZoomImageView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // dontAnimate turns off Glide's transition, so the loaded image replaces the blank view
        // without a fade.
        Glide.with(this.context).load(imagePath).apply(new RequestOptions().dontAnimate()).into(imageView);

        container.addView(imageView);
        return imageView;
    }
}
