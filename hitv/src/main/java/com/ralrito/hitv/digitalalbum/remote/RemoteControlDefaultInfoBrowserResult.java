/*
 * Maps a browser child element whose only content is an int value element.
 */
package com.ralrito.hitv.digitalalbum.remote;

import org.simpleframework.xml.Element;

public class RemoteControlDefaultInfoBrowserResult {

    /**
     * value
     */
    @Element
    public int value;
}
