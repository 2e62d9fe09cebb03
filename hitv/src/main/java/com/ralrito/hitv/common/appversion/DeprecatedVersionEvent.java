/*
 * EventBus message created only through post, which sets the deprecated flag and posts it on the
 * default bus.
 */
package com.ralrito.hitv.common.appversion;

public class DeprecatedVersionEvent {
    public boolean deprecated = false;

    private DeprecatedVersionEvent() {

    }

    public static void post(boolean deprecated) {
        DeprecatedVersionEvent e = new DeprecatedVersionEvent();
        e.deprecated = deprecated;
        org.greenrobot.eventbus.EventBus.getDefault().post(e);
    }
}
