/*
 * Base of HTTP responses; its status decides success or failure in DigitalalbumNetworkResponder.
 */
package com.ralrito.hitv.digitalalbum.network.base;

// 所有Http响应需要继承此类
public class BaseInfo {

    public RequestStatus status;

    public BaseInfo() {

    }
}
