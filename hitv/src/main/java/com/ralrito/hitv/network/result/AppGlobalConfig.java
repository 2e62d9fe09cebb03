/*
 * Response holding a single configuration object in result beside the inherited status.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.AppGlobalConfigObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class AppGlobalConfig extends BaseInfo {

	public AppGlobalConfigObject result;

}
