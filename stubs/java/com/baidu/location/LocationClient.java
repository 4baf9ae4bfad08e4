/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is not served on Maven
 * Central). Once started it delivers a fix to every registered listener on the main looper: one at once,
 * then one every scan span (a single fix when the span is below 1000 ms).
 *
 * The position comes from system properties, read again for every fix:
 *   baidu.location.lat       latitude  (default 39.9087)
 *   baidu.location.lng       longitude (default 116.3975)
 *   baidu.location.province  province  (default 北京市)
 *   baidu.location.city      city      (default 北京市)
 *   baidu.location.district  district  (default 东城区)
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROP_LATITUDE = "baidu.location.lat";
    public static final String PROP_LONGITUDE = "baidu.location.lng";
    public static final String PROP_PROVINCE = "baidu.location.province";
    public static final String PROP_CITY = "baidu.location.city";
    public static final String PROP_DISTRICT = "baidu.location.district";

    private static final String DEFAULT_LATITUDE = "39.9087";
    private static final String DEFAULT_LONGITUDE = "116.3975";
    private static final String DEFAULT_PROVINCE = "北京市";
    private static final String DEFAULT_CITY = "北京市";
    private static final String DEFAULT_DISTRICT = "东城区";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mScanTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            deliver();
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    /**
     * The stand-in needs no context: its position comes from the system properties above.
     */
    public LocationClient(Context context) {
    }

    /**
     * The option is read at each fix, so a change to it takes effect from the next one.
     */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Starting twice does nothing more. The first fix follows on the main looper.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mScanTask);
    }

    /**
     * No fix is delivered after this, until start() is called again.
     */
    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScanTask);
    }

    private void deliver() {
        BDLocation location = currentLocation(mOption.mIsNeedAddress);
        // A copy, so a listener may register another while being called.
        List<BDLocationListener> listeners = new ArrayList<BDLocationListener>(mListeners);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private static BDLocation currentLocation(boolean needAddress) {
        double latitude = Double.parseDouble(System.getProperty(PROP_LATITUDE, DEFAULT_LATITUDE).trim());
        double longitude = Double.parseDouble(System.getProperty(PROP_LONGITUDE, DEFAULT_LONGITUDE).trim());
        if (!needAddress) {
            return new BDLocation(latitude, longitude, null, null, null);
        }
        return new BDLocation(latitude, longitude,
                System.getProperty(PROP_PROVINCE, DEFAULT_PROVINCE),
                System.getProperty(PROP_CITY, DEFAULT_CITY),
                System.getProperty(PROP_DISTRICT, DEFAULT_DISTRICT));
    }
}
