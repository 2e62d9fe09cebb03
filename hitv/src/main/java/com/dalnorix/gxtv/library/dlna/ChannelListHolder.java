package com.dalnorix.gxtv.library.dlna;

/**
 * Recreated by the parser on each response; holds one ChannelGroup.
 */
public class ChannelListHolder {
	public ChannelGroup channelData = new ChannelGroup();
}
