/*
 * Sets up process-wide state at startup: it sets the album server addresses, configures the API
 * client, restores a saved login into it, installs the action router and error reporter, starts
 * the statistics service and listens for connectivity changes. It stays registered on the default
 * EventBus for the life of the process, so refreshed access tokens are written back to the session
 * store.
 */
package com.ralrito.hitv.maintab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.api.ErrorStatisticsReporter;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkUtils;
import com.ralrito.hitv.network.HiTVNetworkChangeReceiver;
import com.ralrito.hitv.network.HiTVSessionConfig;
import com.ralrito.hitv.network.base.HiTVAccessTokenChangeEvent;
import com.ralrito.hitv.remote.RemoteDeviceManager;
import com.ralrito.hitv.statistics.StatisticsEventCodes;
import com.ralrito.hitv.statistics.StatisticsService;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HiTVApplication extends LXBaseApplication {

    private void initServices() {
        // The settings hitv.album.public / hitv.album.private point the album at another server.
        DigitalalbumNetworkUtils.setPublicNetworkIpAddress(System.getProperty("hitv.album.public", "http://203.0.113.35:8002/"));
        DigitalalbumNetworkUtils.setPrivateNetworkIpAddress(System.getProperty("hitv.album.private", "http://10.0.4.224:8002/"));

        // The version code is sent as a decimal string; for example, 57 becomes "57".
        HiTVClient.setAppVersionCode("" + AppInfoUtils.getVersionCode(this));
        // A session is restored only when a login is stored, but the network check below runs in
        // both cases.
        if (UserSessionStore.isLoggedIn(this)) {
            HiTVSessionConfig sessionConfig = new HiTVSessionConfig()
                    .setHiTVId(UserSessionStore.getUserHitvId(this))
                    .setAccessToken(UserSessionStore.getAccessToken(this))
                    .setRefreshToken(UserSessionStore.getRefreshToken(this));
            HiTVClient.getInstance().sessionConfig(sessionConfig);
        }
        HiTVClient.getInstance().checkNetworkAndSwitch();

        ArticleActionDispatcher.setInstance(new MainRouter());
        // Both singletons are set here, so any call to StatisticsUtils.getInstance() must come
        // after initServices.
        StatisticsUtils.setInstance(new ErrorStatisticsReporter());

        startService(new Intent(this, StatisticsService.class));

        registerReceiver(new HiTVNetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext makes the secondary dex files loadable before onCreate
        // touches any class in them.
        MultiDex.install(this);
    }

    @Subscribe
    public void onAccessTokenChanged(HiTVAccessTokenChangeEvent event) {
        // Saving the new token lets the next launch restore it through initServices.
        UserSessionStore.saveAccessToken(this, event.getNewAccessToken());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.enableEncrypt(true);
        initServices();
        RemoteDeviceManager.startMultiCast(getApplicationContext());
        // This runs after initServices because the StatisticsUtils instance is installed there.
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.APP_START, "");
    }

    @Override
    public void onTerminate() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onTerminate();
    }
}
