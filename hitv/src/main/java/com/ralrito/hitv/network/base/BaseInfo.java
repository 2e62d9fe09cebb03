/*
 * Response base whose status code HiTVNetworkBaseSubscriber.onNext reads to route each result.
 */
package com.ralrito.hitv.network.base;

import com.ralrito.hitv.network.RequestStatus;

public class BaseInfo {
	
	public RequestStatus status;
	
}
