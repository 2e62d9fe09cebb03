/*
 * Response carrying one video object in data, null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.HiTVVideoObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class HiTVVideoInfo extends BaseInfo {

	public HiTVVideoObject data;

}
