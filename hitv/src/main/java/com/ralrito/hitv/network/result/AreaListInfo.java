/*
 * Response with a list of area objects in result, which starts empty rather than null.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.AreaObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class AreaListInfo extends BaseInfo {
	public ArrayList<AreaObject> result = new ArrayList<AreaObject>();
}
