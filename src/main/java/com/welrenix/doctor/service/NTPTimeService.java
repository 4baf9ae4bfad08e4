/*
 * Two static methods share one value, sOffset. The background thread started by adjustLocalTime
 * writes it, and currentTimeMillis reads it on any thread. Each call to adjustLocalTime starts a
 * new thread and replaces the offset when its answer arrives. A failed query only logs, and the
 * previous offset stays.
 */
package com.welrenix.doctor.service;

import android.content.Context;
import android.util.Log;

import com.welrenix.library.network.NetConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the difference between the device clock and the server's clock. adjustLocalTime asks the
 * app's server (NetConfig.APP_SERVER_ADDRESS) for its time once, in the background, reading the
 * Date header of its reply as a time client would; currentTimeMillis() then gives the device time
 * corrected by that difference. SignUtils uses it for the TimeOut of signed uploads, which the
 * server checks against its own clock. Until an answer has come (or when none comes) the device
 * clock is used as it is.
 */
public class NTPTimeService {
    private static final String TAG = NTPTimeService.class.getSimpleName();
    private static final int TIMEOUT_MS = 5000;
    /** The Date header counts whole seconds, so smaller differences are not corrected. */
    private static final long MIN_OFFSET_MS = 1000;

    /**
     * volatile makes a reader on another thread see the new offset once the query thread writes
     * it, and the long is never read half written.
     */
    private static volatile long sOffset = 0;

    /**
     * Starts one query in the background and returns at once. context is not kept.
     */
    public static void adjustLocalTime(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    long sent = System.currentTimeMillis();
                    conn = (HttpURLConnection) new URL(NetConfig.APP_SERVER_ADDRESS).openConnection();
                    // HEAD fetches only the headers, and the Date header is all that is read.
                    conn.setRequestMethod("HEAD");
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setUseCaches(false);
                    // Sends the request and waits for the reply. The status code is not checked,
                    // so any reply that carries a Date header counts.
                    conn.getResponseCode();
                    long received = System.currentTimeMillis();
                    // getDate returns 0 when the reply has no Date header, and then the offset
                    // stays as it was.
                    long serverTime = conn.getDate();
                    if (serverTime > 0) {
                        // The server stamped its reply about half way through the round trip.
                        long offset = serverTime - (sent + received) / 2;
                        sOffset = Math.abs(offset) < MIN_OFFSET_MS ? 0 : offset;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "adjustLocalTime: " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "NTPTimeService").start();
    }

    /**
     * The device time corrected to the server's clock, in epoch milliseconds.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + sOffset;
    }
}
