/*
 * Keeps a most-recent-first list of search keywords as a JSON array in CommonPreferences, capped
 * at maxCount. Adding reads the list, edits it and writes the whole list back.
 */
package com.ralrito.hitv.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrito.hitv.common.CommonPreferences;

import java.util.ArrayList;

/**
 * 搜索历史记录
 */
public class SearchHistoryUtils {

    private static final String searchHistoryKey = "SearchHistoryData";

    /** 最大项目数 */
    public static final int maxCount = 10;

    /**
     * 获取搜索历史, newest first; never null.
     */
    public static ArrayList<String> getSearchHistory(Context context) {
        // The empty-string default makes this a string read, so the cast holds; an unset key comes
        // back as "".
        String value = (String) CommonPreferences.getInstance().getSharedPreferences(context, searchHistoryKey, "");
        if (!"".equals(value)) {
            ArrayList<String> result = new Gson().fromJson(value, new TypeToken<ArrayList<String>>() {
            }.getType());
            // Gson can return null, for example for the text "null", and the empty list covers
            // that case too.
            if (result != null) {
                return result;
            }
        }
        return new ArrayList<String>();
    }

    /**
     * 添加搜索关键字: moved to the front if already present, the oldest dropped past maxCount.
     */
    public static void addSearchHistory(Context context, String keyword) {
        if (keyword == null) {
            return;
        }
        ArrayList<String> historyList = getSearchHistory(context);
        // Removes the first equal entry, so a repeated keyword moves to the front instead of
        // appearing twice.
        historyList.remove(keyword);
        historyList.add(0, keyword);
        // Only one item was added, so at most one must go: with 10 stored and a new keyword, size
        // is 11 and index 10, the oldest, is dropped.
        if (historyList.size() > maxCount) {
            historyList.remove(maxCount);
        }
        CommonPreferences.getInstance().setSharedPreferences(context, searchHistoryKey, new Gson().toJson(historyList));
    }

    /**
     * 清空搜索历史
     */
    public static void clearSearchHistory(Context context) {
        CommonPreferences.getInstance().removeKey(context, searchHistoryKey);
    }
}
