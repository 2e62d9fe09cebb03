/*
 * Image view for photos grouped by day. It loads a URL into itself through Glide and measures its
 * height under the same constraint as its width.
 */
package com.ralrito.hitv.digitalalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 自定义View
 * 用于展示照片按天分类中的照片
 */
public class PhotoLibraryDayView extends ImageView {

    public PhotoLibraryDayView(Context context) {
        super(context);
        initView();
    }

    public PhotoLibraryDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (isInEditMode()) {
            return;
        }
    }

    public void loadImageWithURL(String url) {
        if (getContext() != null) {
            // Glide loads asynchronously, and the result replaces this view's drawable when it
            // arrives.
            Glide.with(getContext()).load(url)
                    .into(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec as the height spec gives both dimensions the same constraint.
        // With an EXACTLY 300 px width spec, the height is measured against EXACTLY 300 px too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
