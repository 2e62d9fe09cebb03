/*
 * Response listing device objects in device_list, a field with no initial value, so null until
 * set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.DeviceObject;
import com.ralrito.hitv.network.base.BaseInfo;

import java.util.ArrayList;

public class DeviceInfo extends BaseInfo {
	
	public ArrayList<DeviceObject> device_list;
	
}
