/*
 * Holds the application Context from init and builds the shared queue on first use.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 进程内唯一的 Volley 请求队列，用应用的 Context 创建。BaseApplication.onCreate 调用 init。
 */
public class VolleyHelper {
    private static Context mContext;
    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        // Only stores the Context; calling init after the queue exists does not change that queue.
        mContext = context.getApplicationContext();
    }

    /**
     * 第一次调用时创建队列，之后一直返回同一个队列。
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            if (mContext == null) {
                throw new IllegalStateException("VolleyHelper.init must be called first");
            }
            // Volley.newRequestQueue also starts the queue's threads.
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }
}
