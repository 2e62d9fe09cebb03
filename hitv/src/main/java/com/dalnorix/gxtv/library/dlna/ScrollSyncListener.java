package com.dalnorix.gxtv.library.dlna;

import android.view.View;

import com.dalnorix.gxtv.library.dlna.view.GameMoveListener;

class ScrollSyncListener implements GameMoveListener {
    final KeyGameFragment target;

    ScrollSyncListener(KeyGameFragment target) {
        this.target = target;
    }

    @Override
    public void onMove(int id, int x, int y) {
        ((View) target.leftMove.getParent()).scrollTo(x, y);
    }
}
