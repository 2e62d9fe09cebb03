/*
 * Hides the keyboard of its KeyGestureFragment whenever the watched list's scroll state changes;
 * plain scroll callbacks are only logged.
 */
package com.dalnorix.gxtv.library.dlna;

import android.widget.AbsListView;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;

class ScrollListener implements AbsListView.OnScrollListener {
    final KeyGestureFragment owner;

    ScrollListener(KeyGestureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        DebugLog.log("Testt", "onScroll");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DebugLog.log("Testt", "onScrollStateChanged");
        // Called for every state change, including the return to idle, so the keyboard is hidden
        // again when scrolling stops.
        owner.hideKeyboard();
    }
}
