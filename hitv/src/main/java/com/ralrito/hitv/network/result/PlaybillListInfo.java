/*
 * Response listing playbill list objects in playbill_list, which has no initial value.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.PlaybillListObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class PlaybillListInfo extends BaseInfo {
	
	public ArrayList<PlaybillListObject> playbill_list;

}
