package com.ralrito.hitv.api;

import android.content.Context;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkChangeEvent;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.base.HiTVNetworkType;

/**
 * The app's HiTVNetwork: configured from the settings (server addresses, app key and secret) and
 * built once, so that HiTVNetwork.getDefault() is this client everywhere.
 */
public class HiTVClient extends HiTVNetwork {

    private static String appVersionCode;
    private static HiTVClient client;

    public static void setAppVersionCode(String versionCode) {
        appVersionCode = versionCode;
        if (client != null) {
            client.config.setAppVersion(versionCode);
        }
    }

    public static synchronized HiTVClient getInstance() {
        if (client == null) {
            client = new HiTVClient();
            client.networkConfig(new HiTVNetworkConfig()
                    .setAppKey(setting("hitv.app.key", R.string.hitv_app_key))
                    .setAppSecret(setting("hitv.app.secret", R.string.hitv_app_secret))
                    .setAppVersion(appVersionCode)
                    .setPrivateAPIAddress(setting("hitv.api.private", R.string.hitv_api_private_address))
                    .setPublicAPIAddress(setting("hitv.api.public", R.string.hitv_api_public_address)))
                    .build();
        }
        return client;
    }

    /**
     * The system property when set, else the app's string resource.
     */
    private static String setting(String property, int resId) {
        String value = System.getProperty(property);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        Context context = LXBaseApplication.getInstance();
        return context == null ? null : context.getString(resId);
    }

    /**
     * Uses the private (LAN) server when its network_check answers, else the public one, and tells
     * the other clients which one through HiTVNetworkChangeEvent.
     */
    public void checkNetworkAndSwitch() {
        getNetworkCheckPrivate(new HiTVNetworkNonTokenResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo result) {
                HiTVNetworkConfig.switchNetworkToPublic(false);
                HiTVNetworkChangeEvent.postNetworkChangeEvent(HiTVNetworkType.TYPE_LOCAL_NETWORK);
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                HiTVNetworkConfig.switchNetworkToPublic(true);
                HiTVNetworkChangeEvent.postNetworkChangeEvent(HiTVNetworkType.TYPE_INTERNET);
            }
        });
    }
}
