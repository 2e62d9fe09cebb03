/*
 * Event carrying a network type and a context, published on the default EventBus by the static
 * post method, the only way to create one.
 */
package com.ralrito.common.network;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeEvent {
    private NetworkType type = NetworkType.TYPE_NONE;
    private Context context = null;

    private NetworkChangeEvent(NetworkType mType, Context mContext) {
        type = mType;
        context = mContext;
    }

    public static void post(NetworkType type, Context context) {
        EventBus.getDefault().post(new NetworkChangeEvent(type, context));
    }

    public NetworkType getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }
}
