/*
 * Response carrying one verify object in verify, null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.VerifyObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class VerifyInfo extends BaseInfo {
	
	public VerifyObject verify;
	
}
