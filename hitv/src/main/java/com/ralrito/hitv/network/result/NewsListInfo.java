/*
 * Response listing news objects in result, which starts as an empty list rather than null.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.NewsObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class NewsListInfo extends BaseInfo {
	
	public ArrayList<NewsObject> result = new ArrayList<NewsObject>();

}
