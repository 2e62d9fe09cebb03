/*
 * Loading view whose indicator uses the primary colour.
 */
package com.ralrito.hitv.common.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.common.R;

/**
 * HiTV 的等待页，动画为主题色。
 */
public class HiTVLoadingView extends LoadingView {

    public HiTVLoadingView(Context context) {
        super(context);
    }

    public HiTVLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getIndicatorRGBColor() {
        // Unlike HiTVDialogView, this returns the resolved colour int, read from the context on
        // each call.
        return ContextCompat.getColor(getContext(), R.color.colorPrimary);
    }
}
