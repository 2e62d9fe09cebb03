package com.dalnorix.gxtv.library.dlna;

class UrlPollingThread extends Thread {
	final MultiScreenKeyBoardActivity activity;
	private String url = "";

	public UrlPollingThread(MultiScreenKeyBoardActivity activity, String url) {
        this.activity = activity;
		this.url = url;
	}

	/**
	 * Sends the request and reposts itself every 500 ms. It stops only if it is removed from
	 * activity.handler.
	 */
	@Override
	public void run() {
		activity.sendRequest(url);
		activity.handler.postDelayed(this, 500);
	}
}
