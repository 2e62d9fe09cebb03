/*
 * Stand-in for the oubowu sticky decoration's StickyHeadContainer (not served): the frame laid
 * over a list that holds the pinned header view. The decoration (StickyItemDecoration) tells it
 * which header position is pinned; DataCallback lets the caller bind that header's data into the
 * view.
 */
package com.oubowu.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeadContainer extends FrameLayout {

    /** Gets the position of the header now pinned. */
    public interface DataCallback {
        void onDataChange(int position);
    }

    private DataCallback dataCallback;

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    void onDataChange(int position) {
        if (dataCallback != null) {
            dataCallback.onDataChange(position);
        }
    }
}
