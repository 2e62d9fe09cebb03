/*
 * Broadcasts a possibly null token with a plain, non-sticky EventBus post, so only subscribers
 * registered at that moment receive it.
 */
package com.ralrito.hitv.common.event;

import android.support.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class TokenEvent {

    private String token;

    public static void postToken(@Nullable String token) {
        TokenEvent event = new TokenEvent();
        event.token = token;
        EventBus.getDefault().post(event);
    }

    public String getToken() {
        return token;
    }
}
