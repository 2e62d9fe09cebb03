/*
 * Response listing favourite channel objects in channel_list, which starts as an empty list.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.FavorChannelObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class FavorChannelList extends BaseInfo {

	public ArrayList<FavorChannelObject> channel_list = new ArrayList<>();

}
