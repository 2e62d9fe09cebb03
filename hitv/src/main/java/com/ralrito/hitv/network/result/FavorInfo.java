/*
 * Response carrying a single favourite object in favor, null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.FavorObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class FavorInfo extends BaseInfo {

	public FavorObject favor;

}
