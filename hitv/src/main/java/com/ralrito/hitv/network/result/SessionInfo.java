/*
 * Response carrying one session object plus constants for the session type and session codes: 0 to
 * 3 for progress states and 100 to 102 for expiry and cancellation.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.SessionObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class SessionInfo extends BaseInfo {
	
	public static final int	SESSION_TYPE_BINDING_DEVICE = 1;
	
	public static final int	SESSION_CODE_WAITING = 0;
	public static final int	SESSION_CODE_PROGRESSING = 1;
	public static final int	SESSION_CODE_CONFIRM = 2;
	public static final int	SESSION_CODE_COMPLETED = 3;
	
	/**
	 * Expiry and both cancellation codes sit in a separate range starting at 100.
	 */
	public static final int	SESSION_CODE_EXPIRED = 100;
	public static final int	SESSION_CODE_CANCELED_BY_APP = 101;
	public static final int	SESSION_CODE_CANCELED_BY_TV = 102;
	
	public SessionObject session_info;

}
