/*
 * EventBus message that reports whether a set-top box answered a probe.
 */
package com.ralrito.hitv.remote;

import org.greenrobot.eventbus.EventBus;

public class RemoteConnectionEvent {
    private boolean connected = false;

    /**
     * The constructor is private, so events come only from postConnected, which builds and posts
     * one in a single step.
     */
    private RemoteConnectionEvent() {
    }

    public static void postConnected(boolean connected) {
        RemoteConnectionEvent event = new RemoteConnectionEvent();
        event.connected = connected;
        EventBus.getDefault().post(event);
    }

    public boolean isConnected() {
        return connected;
    }
}
