package com.ralrito.hitv.digitalalbum.network.base;

// 网络类型
public enum HiTVNetworkType {

    /**
     * Carried by DigitalalbumNetworkChangeEvent when the network type changes.
     */
    TYPE_LOCAL_NETWORK, //局域网
    TYPE_INTERNET //公网
}
