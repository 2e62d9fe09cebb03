/*
 * Holds a status string, defaulting to "0", and a list of channels.
 */
package com.dalnorix.gxtv.library.dlna;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroup {
    public String status = "0";
    public List<ChannelInfo> items = new ArrayList<ChannelInfo>();
}
