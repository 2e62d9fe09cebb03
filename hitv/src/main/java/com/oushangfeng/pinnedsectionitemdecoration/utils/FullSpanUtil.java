/*
 * Makes items of a given header view type span a full row in multi-column RecyclerView layouts.
 * For a GridLayoutManager, one call replaces the span lookup; for a StaggeredGridLayoutManager,
 * full span is set on each holder's layout params as it attaches. Both methods read the view type
 * from the adapter, and other layout managers are left as they are.
 */
package com.oushangfeng.pinnedsectionitemdecoration.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * 用于处理多列布局情况下，让头部类型的item占满整行
 */
public class FullSpanUtil {

    public static void onAttachedToRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, int headType) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept so spans set by the caller still apply to non-header
            // items.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();

            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = adapter.getItemViewType(position);
                    if (type == headType) {
                        // A header takes every column, e.g. 3 with a span count of 3.
                        return gridManager.getSpanCount();
                    } else if (null != originalLookup) {
                        return originalLookup.getSpanSize(position);
                    }

                    // Used only when no earlier lookup was set.
                    return 1;
                }
            };
            gridManager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder, RecyclerView.Adapter adapter, int headType) {

        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams headerLayoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Set false for non-headers too, so a recycled view first used as a header does not
            // keep a full span.
            headerLayoutParams.setFullSpan(adapter.getItemViewType(viewHolder.getLayoutPosition()) == headType);
        }
    }

}
