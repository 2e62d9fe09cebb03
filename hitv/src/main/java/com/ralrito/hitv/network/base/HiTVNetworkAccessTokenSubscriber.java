/*
 * Subscriber that forwards success results and error codes to the HiTVNetworkRequest given at
 * construction; a refresh-token-expired status is only logged, and the need-refresh-access-token
 * case stays abstract for subclasses.
 */
package com.ralrito.hitv.network.base;

import android.util.Log;

/**
 * 访问类型的接口（需要传递token参数）
 *
 */
public abstract class HiTVNetworkAccessTokenSubscriber<T> extends HiTVNetworkBaseSubscriber<T>{

	protected HiTVNetworkRequest<T> request;
	
	public HiTVNetworkAccessTokenSubscriber(HiTVNetworkRequest<T> request) {
		super();
		this.request = request;
	}

	@Override
	public void onRequestError(int code, String message) {
		request.onRequestError(code, message);
	}

	@Override
	public void onRequestRefreshTokenExpired() {
		Log.e("HiTVNetworkError", "onRequestRefreshTokenExpired");
	}

	@Override
	public void onRequestSuccess(T result) {
		request.onRequestSuccess(result);
	}


}
