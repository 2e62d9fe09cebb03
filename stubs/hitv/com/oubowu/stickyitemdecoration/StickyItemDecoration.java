/*
 * Stand-in for the oubowu StickyItemDecoration (not served). On
 * every draw it finds the last header row (adapter view type headerType) at or above the first
 * visible row, has the container bind it when it changes, and pushes the container up while the
 * next header row scrolls into its place. With no header above, the container is hidden.
 */
package com.oubowu.stickyitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int headerType;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    public StickyItemDecoration(StickyHeadContainer container, int headerType) {
        this.container = container;
        this.headerType = headerType;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int first = parent.getChildCount() == 0 ? RecyclerView.NO_POSITION
                : parent.getChildAdapterPosition(parent.getChildAt(0));
        int header = RecyclerView.NO_POSITION;
        for (int i = first; adapter != null && i >= 0; i--) {
            if (adapter.getItemViewType(i) == headerType) {
                header = i;
                break;
            }
        }
        if (header == RecyclerView.NO_POSITION) {
            pinnedPosition = header;
            container.setVisibility(View.INVISIBLE);
            return;
        }
        if (header != pinnedPosition) {
            pinnedPosition = header;
            container.onDataChange(header);
        }
        float offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == headerType) {
                offset = Math.min(0, child.getTop() - container.getHeight());
                break;
            }
        }
        container.setTranslationY(offset);
        container.setVisibility(View.VISIBLE);
    }
}
