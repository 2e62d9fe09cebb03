package com.ralrito.hitv.digitalalbum.remote;

import e.a.a.d_2;

/**
 * Nested browser part of RemoteControlDefaultInfo; holds one int value.
 */
public class RemoteControlDefaultInfoBrowserResult {

    /**
     * value
     */
    @d_2
    public int value;
}
