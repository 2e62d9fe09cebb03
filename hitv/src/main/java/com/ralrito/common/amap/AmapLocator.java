/*
 * Wraps an AMap location client to get a high-accuracy position fix and pass it to a
 * caller-supplied callback. The constructor configures and creates the client and registers this
 * object as its listener. requestLocation starts locating and stores the callback.
 * onLocationChanged then hands that callback either the fix or the error code and message. destroy
 * stops the client and releases it.
 */
package com.ralrito.common.amap;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocator implements AMapLocationListener {
    private static final String TAG = "AmapLocation";
    private Context context;
    private LocationCallback listener;
    private AMapLocationClientOption clientOption;
    private AMapLocationClient locationClient;

    public AmapLocator(Context context) {
        this.context = context;
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setOnceLocationLatest(true);
        // Creating the client can throw; locationClient then stays null, and both requestLocation
        // and destroy check for that.
        try {
            locationClient = new AMapLocationClient(this.context);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestLocation(LocationCallback locationCallback) {
        // With no client, the init-failure code goes to the callback at once and locating never
        // starts.
        if (locationClient == null) {
            if (locationCallback != null) {
                locationCallback.onLocationError(AMapLocation.ERROR_CODE_FAILURE_INIT, "location client not created");
            }
            return;
        }
        locationClient.startLocation();
        // Each request replaces the stored callback, so only the latest caller receives later
        // results.
        listener = locationCallback;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is treated as success.
            if (amapLocation.getErrorCode() == 0) {
                if (listener != null) {
                    listener.onLocationSuccess(amapLocation);
                    // Locating is stopped after the first successful fix that reaches a callback,
                    // so a request yields one success.
                    locationClient.stopLocation();
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                listener.onLocationError(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
            }
        }
    }

    public void destroy() {
        if (locationClient == null) {
            return;
        }
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    /**
     * Receives the outcome of requestLocation: the fix on success, or the AMap error code and
     * message on failure.
     */
    public interface LocationCallback {
        void onLocationSuccess(AMapLocation location);

        void onLocationError(int code, String msg);
    }
}
