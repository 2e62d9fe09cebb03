/*
 * Request base that subclasses start, relaying success, error and session-expired callbacks to an
 * optional HiTVNetworkResult given at construction.
 */
package com.ralrito.hitv.network.base;

public abstract class HiTVNetworkRequest<T>{

	private HiTVNetworkResult<T> result;

	public HiTVNetworkRequest(HiTVNetworkResult<T> result) {
		super();
		this.result = result;
	}
	
	public abstract void start();
	
	/**
	 * 可重载
	 * @param errorCode
	 * @param errMsg
	 */
	public void onRequestError(int errorCode, String errMsg) {
		// A null result makes each relay a no-op, so a request can run without a listener.
		if (result != null) {
			result.onRequestError(errorCode, errMsg);
		}
	}
	
	/**
	 * 可重载
	 * 需要调用父类函数
	 * @param result
	 */
	public void onRequestSuccess(T result) {
		if (this.result != null) {
			this.result.onRequestSuccess(result);
		}
	}
	
	/**
	 * 可重载
	 */
	public void onSessionExpired() {
		if (result != null) {
			result.onSessionExpired();
		}
	}
}
