// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves. Location
// is a device: this plain stand-in takes its fix from the setting "hitv.location" (a Java system
// property: "latitude,longitude,city,district,street", for example
// "22.82,108.37,南宁市,青秀区,民族大道"). startLocation answers the listener once, on the main
// thread; without the setting it answers error 13 (no location source).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String SETTING = "hitv.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void stopLocation() {
        handler.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readFix() {
        AMapLocation location = new AMapLocation("lbs");
        String[] parts = System.getProperty(SETTING, "").split(",", -1);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(13);
            location.setErrorInfo("定位失败，没有可用的定位来源");
            return location;
        }
        location.setCity(parts.length > 2 ? parts[2].trim() : "");
        location.setDistrict(parts.length > 3 ? parts[3].trim() : "");
        location.setStreet(parts.length > 4 ? parts[4].trim() : "");
        return location;
    }
}
