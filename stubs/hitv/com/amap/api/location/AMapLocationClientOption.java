// Stand-in for the AMap location SDK (com.amap.api.location): the options HiTV sets. The
// stand-in's fix comes from a setting (see AMapLocationClient), so the options change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLatest) {
        return this;
    }
}
