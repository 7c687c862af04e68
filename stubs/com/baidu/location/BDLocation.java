// Stand-in for Baidu location's BDLocation: a fix from android.location, city from Geocoder.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    /** No fix could be had (no provider knows a location, or no permission). */
    static final int TypeCriteriaException = 62;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;

    BDLocation(int locType, double latitude, double longitude, String city) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }
}
