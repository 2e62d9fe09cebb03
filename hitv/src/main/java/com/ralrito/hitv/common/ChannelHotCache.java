/*
 * Keeps a most-recent-first list of at most four channels as JSON under one key in the common
 * preferences. addChannelHot reads the stored list, moves or inserts the channel at the front,
 * trims the list and writes it back.
 */
package com.ralrito.hitv.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.ralrito.hitv.data.ChannelObject;

import java.util.ArrayList;

/**
 * 频道热度缓存
 */

public class ChannelHotCache {

    private static final String channelHotDataKey = "ChannelHotData";

    /** 最大项目数 */
    public static final int maxCount = 4;

    /**
     * 获取历史记录
     * @param context 上下文
     * @return 历史记录
     */
    public static ArrayList<ChannelObject> getChannelHotList(Context context) {
        // The empty default means nothing has been stored yet. In that case, and when Gson yields
        // null, the caller gets a new empty list it can modify.
        String value = (String) CommonPreferences.getInstance().getSharedPreferences(context, channelHotDataKey, "");

        if (!"".equals(value)) {
            Gson gson = new Gson();
            ArrayList<ChannelObject> result = gson.fromJson(value, new TypeToken<ArrayList<ChannelObject>>() {
            }.getType());
            if (result != null) {
                return result;
            } else {
                return new ArrayList<ChannelObject>();
            }
        } else {
            return new ArrayList<ChannelObject>();
        }
    }

    /**
     * 添加频道点击热度
     * @param context 上下文
     * @param channel 频道
     */
    public static void addChannelHot(Context context, ChannelObject channel) {
        // Channels are matched by channel_video_id, so a channel without one cannot be placed in
        // the list.
        if (channel == null || channel.channel_video_id == null) {
            return;
        }

        ArrayList<ChannelObject> historyList = getChannelHotList(context);

        //先检查，如果已经存在就去掉，新添加过去
        for (int i = 0;i < historyList.size();++i) {
            ChannelObject c = historyList.get(i);

            // At most one earlier entry is removed. Lists written here never hold the same id
            // twice.
            if (channel.channel_video_id.equals(c.channel_video_id)) {
                historyList.remove(i);
                break;
            }
        }

        // Example: a full list of four gets the new channel at index 0 and grows to five, so
        // removing index maxCount (4) drops the oldest entry.
        historyList.add(0, channel);
        if (historyList.size() > maxCount) {
            historyList.remove(maxCount);
        }

        Gson gson = new Gson();
        String value = gson.toJson(historyList);
        CommonPreferences.getInstance().setSharedPreferences(context, channelHotDataKey, value);
    }



}
