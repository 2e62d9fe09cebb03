/*
 * Status block of each response; code 0 means success.
 */
package com.ralrito.hitv.digitalalbum.network.base;

public class RequestStatus {

    public int code;
    public String message;

    public RequestStatus() {

    }
}
