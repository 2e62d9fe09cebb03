// Stand-in for the AMap location SDK (com.amap.api.location): one location result, a fix with
// its city, district and street, or an error code (0 = success) with its text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int ERROR_CODE_FAILURE_INIT = 9;

    private String city = "";
    private String district = "";
    private String street = "";
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
