/*
 * Maps a VolleyError to a user message by its class, with the string resource as the fallback for
 * other errors such as parse failures.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welrenix.library.R;

/**
 * 把 Volley 的错误转成给用户看的提示
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        // In Volley, NoConnectionError is a subclass of NetworkError, so both show the same
        // connection message.
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "网络连接失败，请检查网络设置";
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "服务器异常，请稍后重试";
        }
        return context.getString(R.string.error_network_error);
    }
}
