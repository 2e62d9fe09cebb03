/*
 * One tab cell: a vertical, centered LinearLayout that inflates lib_common_tab_view into itself
 * and fills the image and label from a TabItem. Every constructor calls initView, so both child
 * views exist before initData runs.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.common.R;

/**
 * 单个tab
 */

public class TabView extends LinearLayout {

    private ImageView mTabImage;
    private TextView mTabLabel;

    public TabView(Context context) {
        super(context);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.lib_common_tab_view, this, true);
        mTabImage = (ImageView) findViewById(R.id.lib_common_tab_view_image);
        mTabLabel = (TextView) findViewById(R.id.lib_common_tab_view_label);
    }

    /**
     * Sets the icon from the item's drawable resource and the label from its text.
     */
    public void initData(TabItem tabItem) {
        mTabImage.setImageResource(tabItem.imageResId);
        mTabLabel.setText(tabItem.labelString);
    }
}
