// Stand-in for AMap's location SDK (device service and server not available): a fix plus its address
// and an error code (0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No provider enabled, or no fix known yet. */
    public static final int ERROR_CODE_NO_FIX = 4;
    /** The fix could not be turned into an address (Geocoder missing, failed or empty). */
    public static final int ERROR_CODE_NO_ADDRESS = 5;
    /** Neither fine nor coarse location permission granted. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String city;
    private String address;
    private String district;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
