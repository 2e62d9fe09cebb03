/*
 * Shows a fixed series of pre-built views as pages, in the order addPage was called.
 */
package com.ralrito.hitv.digitalalbum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    List<View> views = new ArrayList<View>();

    public void addPage(View view) {
        views.add(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View objects are added and removed each time, so a view must have no other
        // parent when its page is instantiated.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
