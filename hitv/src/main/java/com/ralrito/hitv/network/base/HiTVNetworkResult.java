/*
 * Listener for a request's outcome, receiving success, error code and message, or session expiry.
 */
package com.ralrito.hitv.network.base;

/**
 * 应用层面对资源类的一个封装；
 *
 */
public abstract class HiTVNetworkResult<T> {

	public abstract void onRequestError(int errorCode, String errMsg);

	public abstract void onRequestSuccess(T result);
	
	public abstract void onSessionExpired();
}
