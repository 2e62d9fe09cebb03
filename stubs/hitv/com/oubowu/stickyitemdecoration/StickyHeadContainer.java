/*
 * Stand-in for the oubowu sticky decoration's StickyHeadContainer (not served): the frame laid
 * over a list that holds the pinned header view. The decoration (c_2) tells it which header
 * position is pinned; b_2 lets the caller bind that header's data into the view.
 */
package com.oubowu.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeadContainer extends FrameLayout {

    /** DataCallback: a(position) = onDataChange(position of the header now pinned). */
    public interface b_2 {
        void a(int position);
    }

    private b_2 dataCallback;

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataCallback(b_2 dataCallback) {
        this.dataCallback = dataCallback;
    }

    void onDataChange(int position) {
        if (dataCallback != null) {
            dataCallback.a(position);
        }
    }
}
