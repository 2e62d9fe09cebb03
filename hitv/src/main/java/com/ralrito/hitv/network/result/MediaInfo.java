/*
 * Response carrying one media object in media, null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.MediaObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class MediaInfo extends BaseInfo {
	
	public MediaObject media;
	
}
