/*
 * Builds a key by passing to Md5.getMD5 the Wi-Fi MAC address string followed by the sum of the
 * width and height from AppWidthHeightUtil.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class TestKey {
    public String getkey(Context context2){
        String str = "";
        WifiManager wifiManager2 = (WifiManager)context2.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager2.getConnectionInfo();
        if(wifiInfo == null){
        }else{
            str = wifiInfo.getMacAddress();
        }
        int width = AppWidthHeightUtil.getInstance().getWidth(context2);
        int height = AppWidthHeightUtil.getInstance().getHeight(context2);
        // The sum is appended, not the two numbers, so width 1920 and height 1080 append "3000";
        // with no Wi-Fi info the prefix stays empty.
        str = str + (width + height);
        str = Md5.getMD5(str);
        return str;
    }
}
