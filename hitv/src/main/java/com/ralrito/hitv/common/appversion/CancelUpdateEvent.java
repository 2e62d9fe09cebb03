/*
 * Wraps a cancellation flag in an event and posts it on the default EventBus; the private
 * constructor leaves post as the only way to build one.
 */
package com.ralrito.hitv.common.appversion;

public class CancelUpdateEvent {
    public boolean cancelled = false;

    private CancelUpdateEvent() {

    }

    /**
     * AppUpdateService posts false whenever a check response arrives.
     */
    public static void post(boolean cancelled) {
        CancelUpdateEvent e = new CancelUpdateEvent();
        e.cancelled = cancelled;
        // Delivered synchronously to subscribers of this event type.
        org.greenrobot.eventbus.EventBus.getDefault().post(e);
    }
}
