package com.ralrito.hitv.webview.jsbridge;

import android.support.annotation.e0;

public interface HiTVActionHandler {
    void getApi(HiTVBridgeHandler.CallBackListener callback);

    void postShare(@e0 String linkUrl, String title, @e0 String imageUrl, @e0 String content);

    void postWebScene(@e0 String url, @e0 String title);

    void postVideoScene(@e0 String videoId, @e0 String title, @e0 String thumbUrl, @e0 String mediaBeginTime, @e0 String mediaTimeLength, @e0 String mediaDate);

    void popWebScene();

    void postSearchScene(@e0 String keyword);

    void postRadioScene(@e0 String videoId, @e0 String title, @e0 String thumbUrl);

    void postDeviceBindingScene(@e0 String deviceId, @e0 String deviceType, @e0 String sessionKey);

    void getUserInfo(String params, HiTVBridgeHandler.CallBackListener callback);

    void getGeoInfo(HiTVBridgeHandler.CallBackListener callback);

    void getQRScanResult(String params, HiTVBridgeHandler.CallBackListener callback);

    void getPayResult(String params, HiTVBridgeHandler.CallBackListener callback);

    void getBusinessToken(String params, HiTVBridgeHandler.CallBackListener callback);

    void refreshBusinessToken(String params, HiTVBridgeHandler.CallBackListener callback);
}
