/*
 * Wraps a Baidu LocationClient, configured once in the constructor, and delivers one position per
 * getLocation call. mListener is the shared state. getLocation sets it and starts the client; the
 * callback takes it, clears it and stops the client before calling it; destroy clears it and drops
 * the client. After destroy the object never locates again.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Gets one position fix from the Baidu location client and hands it over as an
 * android.location.Location (provider "baidu", gcj02 coordinates). The client is stopped after
 * the first real fix; fixes without a position (latitude and longitude both 0) are skipped and
 * the client keeps trying until destroy().
 */
public class MyLocationManager {
    /** Milliseconds between tries while no position has been found. */
    private static final int SCAN_SPAN = 5000;

    private LocationClient mLocationClient;
    private OnLocationListener mListener;

    public interface OnLocationListener {
        /** Called once, on the main thread. */
        void onLocation(Location location);
    }

    public MyLocationManager(Context context) {
        // The application context keeps the client from holding on to an activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Periodic scanning makes the client report again every 5 s, which is what lets a fix
        // without a position be retried.
        option.setScanSpan(SCAN_SPAN);
        option.setIsNeedAddress(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A 0,0 fix counts as no position and waits for the next report. A null listener
                // means the fix was already taken or destroy ran.
                if (mListener == null || bdLocation == null
                        || (bdLocation.getLatitude() == 0 && bdLocation.getLongitude() == 0)) {
                    return;
                }
                OnLocationListener listener = mListener;
                // The listener is cleared before stopping and before the callback, so a report
                // that arrives meanwhile returns early. The callback may call getLocation again,
                // which sets a new listener.
                mListener = null;
                mLocationClient.stop();
                Location location = new Location("baidu");
                location.setLatitude(bdLocation.getLatitude());
                location.setLongitude(bdLocation.getLongitude());
                // Only latitude and longitude are copied. The time is when this callback ran, not
                // when the fix was taken, and accuracy is left unset.
                location.setTime(System.currentTimeMillis());
                listener.onLocation(location);
            }
        });
    }

    /**
     * Starts locating; listener gets the first fix. A second call before that replaces the
     * listener.
     */
    public void getLocation(OnLocationListener listener) {
        // After destroy this does nothing, and the listener is never called.
        if (mLocationClient == null) {
            return;
        }
        mListener = listener;
        mLocationClient.start();
    }

    /**
     * Stops the client; no listener is called after this.
     */
    public void destroy() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }
}
