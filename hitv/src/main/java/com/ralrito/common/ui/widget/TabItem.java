/*
 * Plain data for one bottom tab: an icon drawable, a label and an optional Fragment class. TabView
 * displays it, and TabLayout hands it back to its click listener.
 */
package com.ralrito.common.ui.widget;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

public class TabItem {

    @DrawableRes
    public int imageResId;
    public String labelString;
    /**
     * Stays null when the two-argument constructor is used.
     */
    public Class<? extends Fragment> tagFragmentClz;

    public TabItem(@DrawableRes int imageResId, String label) {
        this.imageResId = imageResId;
        this.labelString = label;
    }

    public TabItem(@DrawableRes int imageResId, String label, Class<? extends Fragment> clazz) {
        this.imageResId = imageResId;
        this.labelString = label;
        this.tagFragmentClz = clazz;
    }

}
