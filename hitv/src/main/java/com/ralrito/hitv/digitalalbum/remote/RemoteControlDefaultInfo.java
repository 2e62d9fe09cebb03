package com.ralrito.hitv.digitalalbum.remote;

import e.a.a.d_2;

/**
 * Result type of both calls declared in RemoteNetworkServiceInterface.
 */
public class RemoteControlDefaultInfo {

    /**
     * state
     */
    @d_2
    public int state;
    /**
     * reason
     */
    @d_2
    public String reason;

    /**
     * browser
     */
    @d_2
    public RemoteControlDefaultInfoBrowserResult browser;
}
