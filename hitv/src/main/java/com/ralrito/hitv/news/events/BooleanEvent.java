package com.ralrito.hitv.news.events;

import org.greenrobot.eventbus.EventBus;

public class BooleanEvent {
    private boolean flag;

    /**
     * Private, so instances only come from post, which hands each one to EventBus.getDefault().post before
     * returning it.
     */
    private BooleanEvent() {
    }

    public static BooleanEvent post(boolean flag) {
        BooleanEvent event = new BooleanEvent();
        event.flag = flag;
        EventBus.getDefault().post(event);
        return event;
    }

    public boolean getFlag() {
        return flag;
    }
}
