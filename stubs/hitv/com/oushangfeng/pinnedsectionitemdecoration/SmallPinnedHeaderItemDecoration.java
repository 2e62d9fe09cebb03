/*
 * Stand-in for the PinnedSectionItemDecoration library's SmallPinnedHeaderItemDecoration and its
 * Builder (the library is not served; its other pieces came with the app's sources):
 * new Builder(pinned view id, header type).enableDivider(divider).create() builds the decoration. While a list scrolls, the view with the pinned id inside the last header
 * item (items of the header type) above the top stays drawn at the top, and the next header
 * pushes it up. It draws no divider.
 */
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SmallPinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int pinnedViewId;
    private final int headerType;

    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = -1;

    private SmallPinnedHeaderItemDecoration(Builder builder) {
        pinnedViewId = builder.pinnedViewId;
        headerType = builder.headerType;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = first;
        while (position >= 0 && adapter.getItemViewType(position) != headerType) {
            position--;
        }
        if (position < 0) {
            return;
        }
        View header = getHeaderView(parent, adapter, position);
        View pinned = header.findViewById(pinnedViewId);
        if (pinned == null) {
            return;
        }
        int pinnedHeight = pinned.getHeight();
        int offset = 0;
        // The next header pushes the pinned view up when it reaches it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition > position && childPosition >= 0 && adapter.getItemViewType(childPosition) == headerType) {
                offset = Math.min(0, child.getTop() - pinnedHeight);
                break;
            }
        }
        int left = parent.getPaddingLeft() + pinned.getLeft();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.translate(left, top);
        pinned.draw(c);
        c.restore();
    }

    private View getHeaderView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        if (headerHolder == null) {
            headerHolder = adapter.onCreateViewHolder(parent, headerType);
        }
        if (headerPosition != position) {
            adapter.onBindViewHolder(headerHolder, position);
            headerPosition = position;
        }
        View view = headerHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    public static class Builder {

        private final int pinnedViewId;
        private final int headerType;

        public Builder(int pinnedViewId, int headerType) {
            this.pinnedViewId = pinnedViewId;
            this.headerType = headerType;
        }

        /** The divider under the pinned view, which this decoration does not draw. */
        public Builder enableDivider(boolean enableDivider) {
            return this;
        }

        public SmallPinnedHeaderItemDecoration create() {
            return new SmallPinnedHeaderItemDecoration(this);
        }
    }
}
