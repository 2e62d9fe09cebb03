/*
 * Maps a reply whose ret code, reason text and api_run_ms figure all arrive as XML attributes, not
 * child elements.
 */
package com.ralrito.hitv.digitalalbum.remote;

import org.simpleframework.xml.Attribute;

public class RemoteControlDefaultInfoResult {

    /**
     * ret
     */
    @Attribute
    public int ret;
    /**
     * reason
     */
    @Attribute
    public String reason;
    /**
     * api_run_ms
     */
    @Attribute
    public int api_run_ms;
}
