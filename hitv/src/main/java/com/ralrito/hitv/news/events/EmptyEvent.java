package com.ralrito.hitv.news.events;

import org.greenrobot.eventbus.EventBus;

public class EmptyEvent {
    private EmptyEvent() {}

    /**
     * Carries no data. The returned instance is the same one passed to EventBus.getDefault().post.
     */
    public static EmptyEvent post() {
        EmptyEvent event = new EmptyEvent();
        EventBus.getDefault().post(event);
        return event;
    }
}
