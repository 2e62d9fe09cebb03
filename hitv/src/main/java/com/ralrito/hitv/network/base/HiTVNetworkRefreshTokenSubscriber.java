/*
 * Subscriber base that only logs a need-refresh-access-token status; the other three callbacks
 * stay abstract.
 */
package com.ralrito.hitv.network.base;

import android.util.Log;

public abstract class HiTVNetworkRefreshTokenSubscriber<T> extends HiTVNetworkBaseSubscriber<T>{

	@Override
	public void onRequestNeedRefreshAccessToken() {
		Log.e("HiTVNetworkError", "onRequestNeedRefreshAccessToken");
	}

}
