package com.dalnorix.gxtv.library.dlna;

class SelectPageRunnable implements Runnable {
    final MultiScreenKeyBoardActivity activity;

    SelectPageRunnable(MultiScreenKeyBoardActivity activity) {
        this.activity = activity;
    }

	/**
	 * Reads activity.counter when the runnable runs, not when it is posted.
	 */
	@Override
	public void run() {
		activity.viewPager.setCurrentItem(activity.counter);
	}
}
