/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the SDK is not served on
 * Maven Central). Only what the app calls: the one callback SkinApplication implements.
 */
package com.baidu.location;

public interface BDLocationListener {

    /**
     * Called on the main thread with each fix the LocationClient delivers.
     */
    void onReceiveLocation(BDLocation location);
}
