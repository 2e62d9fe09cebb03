package com.ralrito.hitv.news.events;

import org.greenrobot.eventbus.c_2;

public class BooleanEvent {
    private boolean flag;

    /**
     * Private, so instances only come from post, which hands each one to c_2.e().c before
     * returning it.
     */
    private BooleanEvent() {
    }

    public static BooleanEvent post(boolean flag) {
        BooleanEvent event = new BooleanEvent();
        event.flag = flag;
        c_2.e().c(event);
        return event;
    }

    public boolean getFlag() {
        return flag;
    }
}
