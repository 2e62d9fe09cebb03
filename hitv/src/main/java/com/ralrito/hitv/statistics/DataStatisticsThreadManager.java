/*
 * Starts a named background thread, unless one with that name is already alive, that submits the
 * stored statistics every ten minutes for as long as StatisticsService.isRunning stays true.
 */
package com.ralrito.hitv.statistics;

import android.content.Context;
import android.util.Log;

import com.ralrito.hitv.statistics.query.StatisticsSubmitUtils;
import com.ralrito.hitv.digitalalbum.utils.ThreadUtil;

/**
 * 服务运行期间，每10分钟执行一次统计数据提交
 */

public class DataStatisticsThreadManager {
    /**
     * 执行周期(10分钟)
     */
    private static final int QUERY_INTERVAL_MS = 1000 * 60 * 10;

    private static final String THREAD_NAME = "DataStatisticsThread";

    /**
     * The name lookup keeps repeated calls, such as one from every StatisticsService.onCreate,
     * from starting a second loop.
     */
    public static void start4(Context dds) {
        final Context dd = dds;
        //同名线程不存在时才启动
        if(findThread(THREAD_NAME) == null) {
            Log.d(THREAD_NAME, "启动检测线程");
            startThread(THREAD_NAME, dd);
        } else {
                Log.d(THREAD_NAME, "线程已经在运行");
        }
    }

    private static void startThread(String name, final Context dd) {
        new Thread(name) {
            @Override
            public void run() {
                // 每10分钟，循环查询统计数据
                while (StatisticsService.isRunning) {
                    try {
                            Log.d(THREAD_NAME, "线程定时执行查询操作");
                        StatisticsSubmitUtils.submitAll(dd);
                        Thread.sleep(QUERY_INTERVAL_MS); // 10min检测一次
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns a live thread with this name, or null.
     */
    private static Thread findThread(String name) {
        return new ThreadUtil().getThread(name);
    }
}
