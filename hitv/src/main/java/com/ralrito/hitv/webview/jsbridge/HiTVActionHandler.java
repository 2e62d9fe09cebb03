/*
 * Contract the JavaScript bridge calls into for each page action. The post and pop methods receive
 * fields already parsed from the request and return nothing to the page. The get and refresh
 * methods answer by calling the given CallBackListener once a result is ready, which may be later.
 */
package com.ralrito.hitv.webview.jsbridge;

import android.support.annotation.Nullable;

public interface HiTVActionHandler {
    void getApi(HiTVBridgeHandler.CallBackListener callback);

    void postShare(@Nullable String linkUrl, String title, @Nullable String imageUrl, @Nullable String content);

    void postWebScene(@Nullable String url, @Nullable String title);

    void postVideoScene(@Nullable String videoId, @Nullable String title, @Nullable String thumbUrl, @Nullable String mediaBeginTime, @Nullable String mediaTimeLength, @Nullable String mediaDate);

    void popWebScene();

    void postSearchScene(@Nullable String keyword);

    void postRadioScene(@Nullable String videoId, @Nullable String title, @Nullable String thumbUrl);

    void postDeviceBindingScene(@Nullable String deviceId, @Nullable String deviceType, @Nullable String sessionKey);

    /**
     * params is the request's data string exactly as the page sent it; the bridge does not parse
     * it for these methods.
     */
    void getUserInfo(String params, HiTVBridgeHandler.CallBackListener callback);

    void getGeoInfo(HiTVBridgeHandler.CallBackListener callback);

    void getQRScanResult(String params, HiTVBridgeHandler.CallBackListener callback);

    void getPayResult(String params, HiTVBridgeHandler.CallBackListener callback);

    void getBusinessToken(String params, HiTVBridgeHandler.CallBackListener callback);

    void refreshBusinessToken(String params, HiTVBridgeHandler.CallBackListener callback);
}
