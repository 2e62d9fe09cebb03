/*
 * Stores the logged-in user's name, phone, id and two tokens through
 * setSharedPreferencesWithAESEncrypt in the common preferences file. The values are read back
 * through the matching getter, and an empty stored value is returned as null. Login state is
 * derived rather than stored: a user counts as logged in only when all five values are present.
 * Clearing removes exactly those keys plus the sticky UserInfoEvent.
 */
package com.ralrito.hitv.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ralrito.hitv.session.c.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户会话存储
 */

public class UserSessionStore {

    private static final String userNameKey = "share_user_name";
    private static final String userPhoneKey = "share_user_phone";
    private static final String userHitvIdKey = "share_user_hitv_id";
    private static final String accessTokenKey = "share_access_token";
    private static final String refreshTokenKey = "share_refresh_token";

    /**
     * Writes all five values together. saveUserName and saveAccessToken replace a single one and
     * leave the others as they are.
     */
    public static void saveUser(Context context, String name, String phone, String hitvId, String accessToken, String refreshToken) {
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, userNameKey, name);
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, userPhoneKey, phone);
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, userHitvIdKey, hitvId);
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, accessTokenKey, accessToken);
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, refreshTokenKey, refreshToken);
    }

    public static void saveUserName(Context context, String name) {
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, userNameKey, name);
    }

    @Nullable
    public static String getRefreshToken(Context context) {
        // The empty default makes a missing key and a stored empty string look the same: both come
        // back as null.
        String s = (String)CommonPreferences.getInstance().getSharedPreferencesWithAESEncrypt(context, refreshTokenKey, "");
        if (s.equals("")) {
            return null;
        }

        return s;
    }

    @Nullable
    public static String getUserName(Context context) {
        String s = (String)CommonPreferences.getInstance().getSharedPreferencesWithAESEncrypt(context, userNameKey, "");
        if (s.equals("")) {
            return null;
        }

        return s;
    }

    @Nullable
    public static String getUserPhone(Context context) {
        String s = (String)CommonPreferences.getInstance().getSharedPreferencesWithAESEncrypt(context, userPhoneKey, "");
        if (s.equals("")) {
            return null;
        }

        return s;
    }

    public static boolean isLoggedIn(Context context) {
        // All five getters run and read their keys. Example: with a saved name but no refresh
        // token, one entry is null and the result is false.
        String[] strArr = new String[] {getUserName(context), getAccessToken(context), getUserHitvId(context), getRefreshToken(context), getUserPhone(context)};

        boolean hasNull = false;
        for (String s : strArr) {
            if (s == null) {
                hasNull = true;
            }
        }

        return !hasNull;
    }

    /**
     * Removes exactly the five keys that saveUser writes, and the sticky UserInfoEvent of the
     * cleared user. Channel history and version data in the same file stay.
     */
    public static void clearUser(Context context) {
        // Once the sticky event is removed, subscribers that register later no longer receive the
        // cleared user's info.
        EventBus.getDefault().removeStickyEvent(UserInfoEvent.class);
        CommonPreferences.getInstance().removeKey(context, userNameKey);
        CommonPreferences.getInstance().removeKey(context, userPhoneKey);
        CommonPreferences.getInstance().removeKey(context, userHitvIdKey);
        CommonPreferences.getInstance().removeKey(context, accessTokenKey);
        CommonPreferences.getInstance().removeKey(context, refreshTokenKey);
    }

    @Nullable
    public static String getUserHitvId(Context context) {
        String s = (String)CommonPreferences.getInstance().getSharedPreferencesWithAESEncrypt(context, userHitvIdKey, "");
        if (s.equals("")) {
            return null;
        }

        return s;
    }

    /**
     * Replaces only the access token. The other four keys stay unchanged, so isLoggedIn is
     * unaffected as long as the token is non-empty.
     */
    public static void saveAccessToken(Context context, String token) {
        CommonPreferences.getInstance().setSharedPreferencesWithAESEncrypt(context, accessTokenKey, token);
    }

    @Nullable
    public static String getAccessToken(Context context) {
        String s = (String)CommonPreferences.getInstance().getSharedPreferencesWithAESEncrypt(context, accessTokenKey, "");
        if (s.equals("")) {
            return null;
        }
        return s;
    }
}
