package com.ralrito.hitv.network.base;

import org.greenrobot.eventbus.c_2;

public class HiTVAccessTokenChangeEvent {
	
	private String accessToken;
	
	/**
	 * Private, so instances come only from postEvent.
	 */
	private HiTVAccessTokenChangeEvent() {}

	/**
	 * Stores the token as given, null included, and hands the event to c_2.e().c before returning
	 * it.
	 */
	public static HiTVAccessTokenChangeEvent postEvent(String newToken) {
		HiTVAccessTokenChangeEvent event = new HiTVAccessTokenChangeEvent();
		event.accessToken = newToken;
		
		c_2.e().c(event);
		return event;
	}
	
	public String getNewAccessToken() {
		return accessToken;
	}
}
