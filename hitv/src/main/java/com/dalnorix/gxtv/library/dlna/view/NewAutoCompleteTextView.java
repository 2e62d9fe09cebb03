/*
 * AutoCompleteTextView that filters suggestions for any amount of typed text and filters again on
 * every focus change.
 */
package com.dalnorix.gxtv.library.dlna.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class NewAutoCompleteTextView extends AutoCompleteTextView {
    public NewAutoCompleteTextView(Context context) {
        super(context);
    }

    public NewAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Always true, so the completion threshold is ignored and even empty text is filtered.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Runs on both gaining and losing focus, filtering the current text with key code 0 after the
     * default focus handling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        performFiltering(getText(), 0);
    }
}
