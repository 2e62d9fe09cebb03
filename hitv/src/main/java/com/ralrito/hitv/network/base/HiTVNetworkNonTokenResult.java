package com.ralrito.hitv.network.base;

/**
 * 访问类型的接口（无需传递token参数）
 *
 */
public abstract class HiTVNetworkNonTokenResult<T> extends HiTVNetworkResult<T> {

	/**
	 * 不会出现session_expired问题
	 */
	@Override
	public void onSessionExpired() {
		
	}
	
}
