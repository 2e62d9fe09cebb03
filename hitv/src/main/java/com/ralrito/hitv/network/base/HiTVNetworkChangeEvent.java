package com.ralrito.hitv.network.base;

import org.greenrobot.eventbus.EventBus;

public class HiTVNetworkChangeEvent {
	
	private HiTVNetworkType hiTVNetworkType;
	
	/**
	 * Private, so instances are created only by postNetworkChangeEvent.
	 */
	private HiTVNetworkChangeEvent(HiTVNetworkType hiTVNetworkType) {
		this.hiTVNetworkType = hiTVNetworkType;
	}

	/**
	 * Passes a new event to EventBus.getDefault().post, keeps no reference to it, and stores the type as given.
	 */
	public static void postNetworkChangeEvent(HiTVNetworkType hiTVNetworkType) {
		EventBus.getDefault().post(new HiTVNetworkChangeEvent(hiTVNetworkType));
	}
	
	public HiTVNetworkType getHiTVNetworkType() {
		return hiTVNetworkType;
	}
	
	private HiTVNetworkChangeEvent() {}
	
}
