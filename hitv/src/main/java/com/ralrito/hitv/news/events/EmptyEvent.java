package com.ralrito.hitv.news.events;

import org.greenrobot.eventbus.c_2;

public class EmptyEvent {
    private EmptyEvent() {}

    /**
     * Carries no data. The returned instance is the same one passed to c_2.e().c.
     */
    public static EmptyEvent post() {
        EmptyEvent event = new EmptyEvent();
        c_2.e().c(event);
        return event;
    }
}
