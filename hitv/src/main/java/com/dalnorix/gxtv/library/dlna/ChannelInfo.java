package com.dalnorix.gxtv.library.dlna;

/**
 * Channel entry whose fields start as empty strings; toString returns the name so list widgets
 * display it.
 */
public class ChannelInfo {
	public String number = "";
	public String serviceId = "";
	public String channelName = "";

	@Override
	public String toString() {
		return channelName;
	}
}
