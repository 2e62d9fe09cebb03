package com.ralrito.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for CONNECTIVITY_ACTION: posts a NetworkChangeEvent with the new connection kind and
 * hands it to the subclass.
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {

    public abstract void onNetworkStatusChange(NetworkType networkType, Context applicationContext);

    @Override
    public void onReceive(Context context, Intent intent) {
        Context applicationContext = context.getApplicationContext();
        NetworkType type = NetworkUtils.getNetworkType(applicationContext);
        NetworkChangeEvent.post(type, applicationContext);
        onNetworkStatusChange(type, applicationContext);
    }
}
