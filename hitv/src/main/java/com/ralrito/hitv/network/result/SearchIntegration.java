/*
 * Response listing search integration objects in result, a field null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.SearchIntegrationObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class SearchIntegration extends BaseInfo {
	
	public ArrayList<SearchIntegrationObject> result;

}
