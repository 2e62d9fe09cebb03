/*
 * Keeps a most-recent-first list of chosen areas as a JSON array in shared preferences under
 * area_history. Each add reads the whole list, edits it, and writes the whole list back.
 */
package com.ralrito.hitv.news.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.ralrito.hitv.common.CommonPreferences;
import com.ralrito.hitv.data.AreaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择的历史记录
 */
public class AreaHistory {
    // 最大容量
    private static final int MAX_SIZE = 4;
    private static final String PREF_KEY = "area_history";

    /**
     * 获得历史记录
     */
    public static List<AreaObject> getHistory(Context context) {
        // The default "" means no saved history. That case and a null parse both return a new
        // empty list, so callers never get null.
        String historyJson = (String) CommonPreferences.getInstance().getSharedPreferences(context, PREF_KEY, "");
        if (!"".equals(historyJson)) {
            Gson gson = new Gson();
            List<AreaObject> list = (List<AreaObject>) gson.fromJson(historyJson, new TypeToken<ArrayList<AreaObject>>() {
            }.getType());
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    public static void addHistory(Context context, AreaObject area) {
        List<AreaObject> histories = getHistory(context);
        for (int i = 0; i < histories.size(); i++) {
            // Matches by area_name, so adding an area again moves it to the front instead of
            // duplicating it. Only the first match is removed.
            if (area.area_name.equals(histories.get(i).area_name)) {
                histories.remove(i);
                break;
            }
        }
        // Sets tag 0 on the passed object itself. AreaSelectHeader and its adapter treat tag 0 as
        // a selectable area.
        area.tag = 0;
        histories.add(0, area);
        // Trims back to MAX_SIZE after the insert. For example, with four saved entries and a new
        // name the list grows to five, and the oldest entry at index 4 is dropped.
        if (histories.size() == MAX_SIZE + 1) {
            histories.remove(MAX_SIZE);
        }
        Gson gson = new Gson();
        String historyJson = gson.toJson(histories);
        CommonPreferences.getInstance().setSharedPreferences(context, PREF_KEY, historyJson);
    }

}
