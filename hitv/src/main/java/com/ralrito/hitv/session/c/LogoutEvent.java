/*
 * Posts a new logout event as sticky on the default EventBus, so subscribers that register later
 * still receive it.
 */
package com.ralrito.hitv.session.c;

import org.greenrobot.eventbus.EventBus;

public class LogoutEvent {

    public static void post(){
        LogoutEvent logoutEvent = new LogoutEvent();
        EventBus.getDefault().postSticky( logoutEvent);
    }
}
