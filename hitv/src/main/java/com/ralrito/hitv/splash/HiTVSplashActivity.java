/*
 * Shows the splash screen, then opens MainTabActivity, taking the splash length and thumbnail from
 * a config cached as JSON in shared preferences under "hitv_splash_data". onCreate starts a
 * global-config request and then reads that cache. The request's success callback stores the
 * config in AppConfigManager, may turn on forced-update mode, posts the thumbnail and rewrites the
 * cache, while an error empties the cache. The overridden hooks give the base SplashActivity its
 * duration, fragment, version label and dismissal rules, and a DeprecatedVersionEvent with
 * deprecated set ends the process.
 */
package com.ralrito.hitv.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.activity.SplashActivity;
import com.ralrito.common.ui.activity.event.ContentEvent;
import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.CommonPreferences;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.appconfig.AppConfigManager;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.appversion.AppUpdateChecker;
import com.ralrito.hitv.common.appversion.DeprecatedVersionEvent;
import com.ralrito.hitv.data.AppGlobalConfigObject;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.maintab.MainTabActivity;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.AppGlobalConfig;
import com.ralrito.hitv.statistics.StatisticsEventCodes;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏页：加载闪屏广告配置，闪屏结束后进入主页面。
 */
public class HiTVSplashActivity extends SplashActivity {

    private static final int CONST_ZERO = 0;

    private static final int CONST_ONE = 1;

    public static int RESULT_CODE_1 = CONST_ONE;

    public static int RESULT_CODE_2 = 2;

    public static int RESULT_CODE_3 = 3;

    public static int RESULT_CODE_4 = 4;

    /**
     * 闪屏页面默认展示的毫秒数
     */
    private static final int DEFAULT_SPLASH_DURATION_MS = 3000;

    /**
     * Starts at 3000 ms and is replaced in onCreate only when the cache holds splash_data;
     * getSplashDuration returns it.
     */
    private int splashDurationMs = DEFAULT_SPLASH_DURATION_MS;

    /**
     * 闪屏页最小展示时间，单位为ms。
     */
    private static final int MIN_SPLASH_DURATION_MS = 3000;

    /**
     * 闪屏页最大展示时间，单位为ms。
     */
    private static final int MAX_SPLASH_DURATION_MS = 8000;

    /**
     * 是否需要强制升级
     */
    private boolean forceUpdate = false;


    @Override
    protected int getVersionTextColor() {
        return R.color.text_level_5;
    }


    private void loadSplashThumb(AppGlobalConfig r) {
        if (r.result != null && r.result.splash_data != null) {
            ContentEvent.post(r.result.splash_data.thumb);
        }
    }

    /**
     * 强制关闭当前进程
     */
    private void initVersion() {
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void startCountDown() {
        //这里会自动刷新闪屏用的缓冲数据
        HiTVClient.getInstance().getAppGlobalConfig(new HiTVNetworkNonTokenResult<AppGlobalConfig>() {
            @Override
            public void onRequestSuccess(AppGlobalConfig r) {
                // The config is applied before the status check, so a non-zero status code still
                // updates AppConfigManager and the thumbnail, but only status 0 with a non-null
                // result is cached.
                handleAppGlobalConfig(r);
                //这里存入SP就行了
                if (r.status.code == CONST_ZERO && r.result != null) {
                    CommonPreferences.getInstance().setSharedPreferences(LXBaseApplication.getInstance(), "hitv_splash_data", new Gson().toJson(r.result));
                }
            }

            // onCreate treats an empty string as no cache, so after a failure the next launch
            // keeps the 3000 ms default and posts no cached thumbnail.
            @Override
            public void onRequestError(int code, String text) {
                //请求失败时清空缓存的闪屏数据
                CommonPreferences.getInstance().setSharedPreferences(LXBaseApplication.getInstance(), "hitv_splash_data", "");
            }
        });
    }


    @Override
    protected long getSplashDuration() {
        return splashDurationMs;
    }

    @Override
    protected void onJumpCompleted() {
        setResult(RESULT_CODE_3);
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onUserDismissed() {
        // The main screen is launched first and the splash's article action second, so a tap still
        // reaches MainTabActivity even when AppConfigManager holds no splash data.
        onJumpCompleted();

        if (AppConfigManager.getInstance().getSplashData() != null) {
            ArticleObject articleObject = new ArticleObject();
            // Action 1, with the splash data as payload, is handed to ArticleActionDispatcher, and
            // the dismissal is recorded under EVENT_CODE_8.
            articleObject.action = 1;
            articleObject.data = AppConfigManager.getInstance().getSplashData();
            ArticleActionDispatcher.getInstance().handleArticle(this, articleObject);
            StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_8, "");
        }
    }


    @Override
    protected String getVersionText() {
        return AppInfoUtils.getVersionName(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTranslucentStatus();

        //刷新数据
        startCountDown();

        //读取缓存的闪屏数据
        Object objectAdSplashData = CommonPreferences.getInstance().getSharedPreferences(LXBaseApplication.getInstance(), "hitv_splash_data", "");

        if (objectAdSplashData != null) {
            String splashData = (String) objectAdSplashData;

            // An empty string comes either from a failed request or from the read's default, and
            // in both cases the defaults stay.
            if (!splashData.isEmpty()) {
                AppGlobalConfigObject splash = new Gson().fromJson(splashData, AppGlobalConfigObject.class);
                // The duration is in seconds times 1000, clamped to 3000..8000 ms: 5 gives 5000,
                // 12 gives 12000 and then 8000, and 0 or a negative value gives 3000.
                if (splash.splash_data != null) {
                    //来设置闪屏的数据

                    splashDurationMs = splash.splash_data.duration * 1000;
                    //限制在最小和最大展示时间之间
                    splashDurationMs = Math.max(Math.min(splashDurationMs, MAX_SPLASH_DURATION_MS), MIN_SPLASH_DURATION_MS);
                    ContentEvent.post(splash.splash_data.thumb);
                }
            }
        }

        initJumpButton();
    }

    /**
     * EventBus delivers this on the main thread; an event whose deprecated flag is false is
     * ignored, otherwise initVersion ends the process.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceUpdateCancel(DeprecatedVersionEvent event) {
        if (event.deprecated) {
            initVersion();
        }
    }


    @Override
    protected boolean isTouchDismissEnabled() {
        // Only a splash action of 1 enables dismissal by touch; 0 and every other value return
        // false.
        int splashOnTouch = AppConfigManager.getInstance().getSplashAction();
        if (splashOnTouch == 0) {
            return false;
        }
        switch (splashOnTouch) {
            case 1:
                return true;
        }
        return false;
    }

    @Override
    protected Fragment createFragment() {
        return new HiTVSplashFragment();
    }

    @Override
    protected boolean isDismissBlocked() {
        // This becomes true once a loaded config is deprecated and is never reset in this class,
        // so dismissal stays blocked from then on.
        return forceUpdate;
    }

    /**
     * setConfig must come first because isDeprecated reads the config just stored.
     */
    private void handleAppGlobalConfig(AppGlobalConfig r) {
        //保存配置
        AppConfigManager.getInstance().setConfig(r);
        //检查是否需要强制升级
        if (AppConfigManager.getInstance().isDeprecated()) {
            forceUpdate = true;
            AppUpdateChecker.checkUpdate(this, false);
        }
        loadSplashThumb(r);

    }

    private void openUrlAndFinish(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            finish();
        } else {
            initVersion();
        }
    }

}
