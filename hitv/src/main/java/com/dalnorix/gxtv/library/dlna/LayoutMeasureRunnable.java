package com.dalnorix.gxtv.library.dlna;

class LayoutMeasureRunnable implements Runnable {
    final KeyGestureFragment controller;

    LayoutMeasureRunnable(KeyGestureFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.panelOffsetX = controller.gestureOpen.getMeasuredWidth();
        controller.panelOffsetY = controller.gestureOpen.getMeasuredHeight();
        controller.lastScrollX = controller.tipsDown.getMeasuredWidth();
        controller.lastScrollY = controller.tipsDown.getMeasuredHeight();
        controller.scrollOffsetX = (controller.panelOffsetX - controller.lastScrollX) / 2;
        controller.scrollOffsetY = (controller.panelOffsetY - controller.lastScrollY) / 2;
    }
}
