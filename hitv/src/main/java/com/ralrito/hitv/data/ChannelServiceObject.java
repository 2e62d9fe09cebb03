package com.ralrito.hitv.data;

/**
 * Extra channel info (HiTVV2/get_channel_info): the set-top box service of the channel.
 */
public class ChannelServiceObject {
    public String channel_service_id;
}
