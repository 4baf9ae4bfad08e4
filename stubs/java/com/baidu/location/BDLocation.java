/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the SDK is not served on Maven
 * Central). One fix as LocationClient hands it to its listeners; only the getters the app reads
 * (SkinApplication, HospitalListFragment, FillProfileFragment).
 *
 * A fix without a position ("no fix") has coordinates 0 and no province, city or district: the callers
 * test for that with TextUtils.isEmpty(getProvince()) / isEmpty(getCity()).
 */
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    BDLocation(double latitude, double longitude, String province, String city, String district) {
        mLatitude = latitude;
        mLongitude = longitude;
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Null unless the client's option asked for an address (setIsNeedAddress(true)) and there is a fix.
     */
    public String getProvince() {
        return mProvince;
    }

    /**
     * Null unless the client's option asked for an address and there is a fix.
     */
    public String getCity() {
        return mCity;
    }

    /**
     * Null unless the client's option asked for an address and there is a fix.
     */
    public String getDistrict() {
        return mDistrict;
    }
}
