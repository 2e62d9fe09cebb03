/*
 * Deprecated response with a favourite key, integer time and video id.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.network.base.BaseInfo;

@Deprecated
public class FavorInfoAdd extends BaseInfo {
	
	public String favor_key;
	
	public int favor_time;
	
	public String video_id;

}
