package com.ralrito.hitv.network.base;

import org.greenrobot.eventbus.EventBus;

public class HiTVAccessTokenChangeEvent {
	
	private String accessToken;
	
	/**
	 * Private, so instances come only from postEvent.
	 */
	private HiTVAccessTokenChangeEvent() {}

	/**
	 * Stores the token as given, null included, and hands the event to EventBus.getDefault().post before returning
	 * it.
	 */
	public static HiTVAccessTokenChangeEvent postEvent(String newToken) {
		HiTVAccessTokenChangeEvent event = new HiTVAccessTokenChangeEvent();
		event.accessToken = newToken;
		
		EventBus.getDefault().post(event);
		return event;
	}
	
	public String getNewAccessToken() {
		return accessToken;
	}
}
