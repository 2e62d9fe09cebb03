/*
 * Response carrying one news video object in result, null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.NewsVideoObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class NewsVideoInfo extends BaseInfo{
	public NewsVideoObject result;
}
