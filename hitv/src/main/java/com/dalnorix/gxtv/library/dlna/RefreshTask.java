package com.dalnorix.gxtv.library.dlna;

/**
 * Wraps updateDropDown as a Runnable so it can be posted to a handler or view.
 */
class RefreshTask implements Runnable {
    final KeyGestureFragment controller;

    RefreshTask(KeyGestureFragment controller) {
        this.controller = controller;
    }

	@Override
	public void run() {
        controller.updateDropDown();
	}
}
