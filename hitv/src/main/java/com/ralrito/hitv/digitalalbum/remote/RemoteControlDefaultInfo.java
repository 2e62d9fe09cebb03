/*
 * Holds an XML reply body read by Simple XML: an int state, a reason text and a nested browser
 * element, each taken from a child element.
 */
package com.ralrito.hitv.digitalalbum.remote;

import org.simpleframework.xml.Element;

public class RemoteControlDefaultInfo {

    /**
     * state
     */
    @Element
    public int state;
    /**
     * reason
     */
    @Element
    public String reason;

    /**
     * browser
     */
    @Element
    public RemoteControlDefaultInfoBrowserResult browser;
}
