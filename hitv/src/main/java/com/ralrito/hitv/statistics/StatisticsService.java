/*
 * Keeps a static running flag that the statistics submission thread polls: onCreate raises it and
 * starts the thread, and onDestroy lowers it so the loop ends.
 */
package com.ralrito.hitv.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 统计服务，创建时启动定时提交统计数据的线程。
 */
public class StatisticsService extends Service {
    private static final String TAG = "StatisticsService";

    /**
     * 服务是否处于运行中
     */
    public static boolean isRunning = true;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "StatisticsService --> onCreate");
        // The flag is raised again before the thread starts, because an earlier onDestroy leaves
        // it false and the loop would then exit at once.
        isRunning = true;

        //启动线程，已在运行时不会重复开启
        DataStatisticsThreadManager.start4(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "StatisticsService --> onDestroy");
        //结束线程循环
        isRunning = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(TAG, "StatisticsService --> onStart");
    }

    @Override
    public IBinder onBind(Intent intent) {
        //不走绑定
        return null;
    }

}
