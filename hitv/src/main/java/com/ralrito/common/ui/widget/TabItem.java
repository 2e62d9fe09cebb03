package com.ralrito.common.ui.widget;

import android.support.annotation.p;
import android.support.v4.app.Fragment;

/**
 * Plain holder used by TabView.initData and handed back through TabLayout's click listener.
 */
public class TabItem {

    @p
    public int imageResId;
    public String labelString;
    /**
     * Stays null when the two-argument constructor is used.
     */
    public Class<? extends Fragment> tagFragmentClz;

    public TabItem(@p int imageResId, String label) {
        this.imageResId = imageResId;
        this.labelString = label;
    }

    public TabItem(@p int imageResId, String label, Class<? extends Fragment> clazz) {
        this.imageResId = imageResId;
        this.labelString = label;
        this.tagFragmentClz = clazz;
    }

}
