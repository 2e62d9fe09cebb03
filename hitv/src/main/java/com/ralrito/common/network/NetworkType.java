/*
 * Connection kinds carried by NetworkChangeEvent, whose type defaults to TYPE_NONE.
 */
package com.ralrito.common.network;

public enum NetworkType {
    TYPE_WIFI,
    TYPE_MOBILE,
    TYPE_UNKNOWN,
    TYPE_NONE
}
