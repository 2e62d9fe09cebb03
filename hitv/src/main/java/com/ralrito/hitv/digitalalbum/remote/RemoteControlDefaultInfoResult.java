package com.ralrito.hitv.digitalalbum.remote;

import e.a.a.a_2;

/**
 * Flat result of ret, reason and api_run_ms, with no nested browser part.
 */
public class RemoteControlDefaultInfoResult {

    /**
     * ret
     */
    @a_2
    public int ret;
    /**
     * reason
     */
    @a_2
    public String reason;
    /**
     * api_run_ms
     */
    @a_2
    public int api_run_ms;
}
