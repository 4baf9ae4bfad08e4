/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not served on
 * Maven Central). Holds the settings SkinApplication gives the client; LocationClient reads the scan span
 * and whether an address is wanted.
 */
package com.baidu.location;

public class LocationClientOption {

    /**
     * Positioning mode. The stand-in takes its position from settings, so the mode is only kept.
     */
    public enum LocationMode {
        /**
         * Only Hight_Accuracy exists here, while the Baidu SDK's LocationMode also has
         * Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    boolean mOpenGps;
    String mCoorType;
    LocationMode mLocationMode;
    String mProdName;
    int mScanSpan;
    boolean mIsNeedAddress;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /**
     * The coordinate type the caller wants. The position settings are taken as already being in it.
     */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setProdName(String prodName) {
        mProdName = prodName;
    }

    /**
     * Milliseconds between fixes. Below 1000 the client delivers a single fix after start().
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /**
     * Whether fixes carry province, city and district.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
