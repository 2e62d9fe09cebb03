/*
 * Response carrying one channel service object in channel_info, null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.ChannelServiceObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class ChannelExtraInfo extends BaseInfo {

	public ChannelServiceObject channel_info;

}
