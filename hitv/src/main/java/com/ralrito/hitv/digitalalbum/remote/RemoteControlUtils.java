/*
 * Keeps the discovered box address in a private preferences file and turns it into the host:5552/
 * base used to reach the box.
 */
package com.ralrito.hitv.digitalalbum.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class RemoteControlUtils {

    private static final String HITV_REMOTE_SHARED_PREFERENCES = "hitv_remote";
    private static final String HITV_REMOTE_ADDRESS = "hitv_remote_address";

    private static RemoteControlUtils instance = null;

    public static RemoteControlUtils getInstance() {


        // Created on first use; it holds no fields, and all its data lives in preferences.
        if (instance == null) {
            instance = new RemoteControlUtils();
        }

        return instance;
    }

    public void setAddress(Context context, String address) {

        SharedPreferences sp = context.
                getSharedPreferences(HITV_REMOTE_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Android treats a null value as removing the key; apply writes in the background.
        edit.putString(HITV_REMOTE_ADDRESS, address);
        edit.apply();
    }

    @Nullable
    public String getAddress(Context context) {
        // The box that discovery stored (setAddress); its browser answers on port 5552.
        String address = context.getSharedPreferences(HITV_REMOTE_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getString(HITV_REMOTE_ADDRESS, null);
        if (address != null) {
            return address.split(":")[0] + ":5552/";
        }
        // With nothing stored, the host comes from the hitv.stb.host setting or the fixed default.
        return System.getProperty("hitv.stb.host", "192.168.200.2") + ":5552/";
    }
}
