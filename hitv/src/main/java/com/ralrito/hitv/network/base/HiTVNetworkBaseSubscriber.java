/*
 * Rx subscriber that turns each emitted response into one of four callbacks by its status code,
 * and maps every stream error to the same error callback with code -1 and a fixed message.
 * Subclasses implement the four abstract callbacks; onCompleted does nothing.
 */
package com.ralrito.hitv.network.base;

import com.ralrito.hitv.network.RequestStatus;

import rx.Subscriber;

/**
 * 重写了onError和onNext函数，把返回Code解析为对应接口，
 */

public abstract class HiTVNetworkBaseSubscriber<T> extends Subscriber<T> {
	
	public abstract void onRequestRefreshTokenExpired();

	public abstract void onRequestNeedRefreshAccessToken();

	public abstract void onRequestError(int code, String message);

	public abstract void onRequestSuccess(T result);
	
	
	/*
	 * 不需要重载
	 */
	@Override
	public void onCompleted() {
	}
	
	/*
	 * 不需要重载
	 */
	@Override
	public void onError(Throwable e) {
		// A NullPointerException is reported with the same code and message as other throwables.
		if (e instanceof NullPointerException) {
			onRequestError(-1, "网络不太稳定，请重试");
			return;
		}
		int	code = -1;
		String	msg = "网络不太稳定，请重试";
		onRequestError(code, msg);
	}

	/*
	 * 不需要重载
	 */
	@Override
	public void onNext(T t) {
		// Only BaseInfo subtypes can be routed; any other emitted value throws instead of reaching
		// a callback.
		if (!(t instanceof BaseInfo)) {
			throw new RuntimeException("未知的HTTP响应");
		}
		BaseInfo info = (BaseInfo) t;
		RequestStatus	statusInfo = info.status;
		int	code = statusInfo.code;
		// For example, status code 100 calls onRequestNeedRefreshAccessToken, 200 calls
		// onRequestRefreshTokenExpired, and 42 calls onRequestError(42, message).
		if (code == 0) {
			onRequestSuccess(t);
		} else if (code == 100) {
			onRequestNeedRefreshAccessToken();
		} else if (code == 200) {
			onRequestRefreshTokenExpired();
		} else{
			onRequestError(code, statusInfo.message);
		}
	}
}
