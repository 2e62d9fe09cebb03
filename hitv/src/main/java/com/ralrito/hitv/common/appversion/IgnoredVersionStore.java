/*
 * Persists update-check state as JSON in the common preferences: the latest version reported by
 * the server and a list of versions the user chose to ignore. The update service saves the newest
 * version and checks the ignore list. The dialog's ignore button appends that saved version.
 */
package com.ralrito.hitv.common.appversion;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.ralrito.hitv.common.CommonPreferences;
import com.ralrito.hitv.data.config.NewVersionObject;

import java.util.ArrayList;

public class IgnoredVersionStore {

    private static final String ignoredVersionsKey = "app_ver_ignore";
    private static final String newVersionKey = "key_new_version";

    /**
     * 添加忽略的新版本
     *
     * @param context 上下文
     * @param newVersion 新版本
     */
    public static void addIgnoredVersion(Context context, NewVersionObject newVersion) {
        if (newVersion == null) {
            return;
        }

        ArrayList<NewVersionObject> list = getIgnoredVersions(context);
        // Appends without checking for an existing entry. hasIgnoredVersion only needs one
        // matching version code, so duplicates do not change its result.
        list.add(newVersion);

        CommonPreferences.getInstance().setSharedPreferences(context, ignoredVersionsKey, new Gson().toJson(list));
    }

    /**
     * 保存新版本对象
     *
     * @param context 上下文
     * @param newVersion 新版本
     */
    public static void saveNewVersion(Context context, NewVersionObject newVersion) {
        if (newVersion != null) {
            String data = new Gson().toJson(newVersion);
            CommonPreferences.getInstance().setSharedPreferences(context, newVersionKey, data);
        }
    }

    /**
     * 获取新版本对象
     *
     * @param context 上下文
     * @return 新版本对象
     */
    public static NewVersionObject getNewVersion(Context context) {
        // The "0" default is what Gson parses when no version has been saved yet.
        String data = (String) CommonPreferences.getInstance().getSharedPreferences(context, newVersionKey, "0");
        if (data != null) {
            return new Gson().fromJson(data, NewVersionObject.class);
        } else {
            return null;
        }
    }

    /**
     * 获取忽略的新版本列表
     * @param context 上下文
     * @return 忽略的新版本列表
     */
    public static ArrayList<NewVersionObject> getIgnoredVersions(Context context) {
        String str_list = (String) CommonPreferences.getInstance().getSharedPreferences(context, ignoredVersionsKey, "");
        // An empty string means nothing has been ignored yet. Both this case and a null parse
        // result give a new empty list that addIgnoredVersion can append to.
        if (str_list.length() > 0) {
            Gson gson = new Gson();
            ArrayList<NewVersionObject> list = gson.fromJson(str_list, new TypeToken<ArrayList<NewVersionObject>>() {
            }.getType());

            if (list != null) {
                return list;
            } else {
                return new ArrayList<NewVersionObject>();
            }
        } else {
            return new ArrayList<NewVersionObject>();
        }
    }

}
