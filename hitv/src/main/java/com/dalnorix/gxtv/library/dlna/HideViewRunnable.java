package com.dalnorix.gxtv.library.dlna;

import android.view.View;

class  HideViewRunnable implements Runnable {
    final KeyGestureFragment controller;

    HideViewRunnable(KeyGestureFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.tipsDir.setVisibility(View.GONE);
    }
}
