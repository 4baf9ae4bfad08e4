/*
 * Writes a debug log line only while NetConfig.isDebug is true, and skips null messages.
 */
package com.welrenix.library.util;

import android.util.Log;

import com.welrenix.library.network.NetConfig;

/**
 * 调试日志：只在测试版（NetConfig.isDebug）输出。
 */
public class LogUtils {

    public static void LOGD(String tag, String message) {
        if (NetConfig.isDebug && message != null) {
            Log.d(tag, message);
        }
    }
}
