/*
 * A staggered grid layout manager whose layout pass catches IndexOutOfBoundsException and prints
 * its stack trace rather than letting it propagate.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class WrapContentLinearLayoutManager extends StaggeredGridLayoutManager {
    public WrapContentLinearLayoutManager(int setSpanCount, int setOrientation) {
        super(setSpanCount, setOrientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, which ends this layout pass early; other
        // exceptions from the superclass still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
