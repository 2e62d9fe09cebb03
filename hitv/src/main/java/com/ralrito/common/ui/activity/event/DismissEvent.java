/*
 * Carries a DismissReason through the default EventBus. Both constructors are private, so post()
 * is the only way to create and send one; delivery is plain, not sticky.
 */
package com.ralrito.common.ui.activity.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 关闭事件
 */
public class DismissEvent {

    public static void post(DismissReason reason) {
        DismissEvent event = new DismissEvent(reason);
        EventBus.getDefault().post(event);
    }

    private DismissEvent(){}

    private DismissEvent(DismissReason reason) {
        this.reason = reason;
    }

    public DismissReason getReason() {
        return reason;
    }

    private DismissReason reason;

}
