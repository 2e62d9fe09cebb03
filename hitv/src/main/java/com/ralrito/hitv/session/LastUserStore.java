/*
 * Saves and reads one user string in shared preferences under a single fixed key. getLastUser
 * falls back to "" when nothing has been saved.
 */
package com.ralrito.hitv.session;

import android.content.Context;

import com.ralrito.hitv.common.CommonPreferences;

public class LastUserStore {
    private static final String LAST_USER_KEY = "last_user_key";

    public static void saveLastUser( Context context, String user){
        CommonPreferences.getInstance().setSharedPreferences( context, LAST_USER_KEY, user);
    }

    public static String getLastUser( Context context){
        return CommonPreferences.getInstance().getSharedPreferences( context, LAST_USER_KEY, "").toString();
    }
}
