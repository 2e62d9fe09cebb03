/*
 * Two network kinds, the value a HiTVNetworkChangeEvent carries.
 */
package com.ralrito.hitv.network.base;

public enum HiTVNetworkType {
	TYPE_LOCAL_NETWORK,			//局域网
	TYPE_INTERNET,				//广域网
}
