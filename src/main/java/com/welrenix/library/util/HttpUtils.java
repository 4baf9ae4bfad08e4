/*
 * Checks that a string is an http or https address, and downloads one into a local file with a
 * blocking GET. httpDownload runs the whole exchange on the calling thread and streams the body to
 * disk in 4096-byte chunks. It reports only a boolean: exceptions are printed, not thrown.
 */
package com.welrenix.library.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 小工具
 */
public class HttpUtils {
    /**
     * Used for both the connect and the read timeout, in milliseconds. A read fails after 15 s
     * without data, not after 15 s in total.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 是否为 http:// 或 https:// 地址
     */
    public static boolean isRightUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /**
     * 用 GET 把 url 的内容下载到 savePath（覆盖已有文件）。只有服务器返回 200 且全部写完才返回 true；
     * 失败时删除写了一半的文件。需在后台线程调用。
     */
    public static boolean httpDownload(String url, String savePath) {
        if (!isRightUrl(url) || TextUtils.isEmpty(savePath)) {
            return false;
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        // Parent folders are made first because FileOutputStream does not create them. If mkdirs
        // fails, that shows up as an IOException when the file is opened.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean success = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            // Any other status, such as 404, leaves success false and the body unread.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // This runs on every failed path, a non-200 reply included. After a false return nothing
        // is left at savePath, not even a file that was there before the call.
        if (!success && file.exists()) {
            file.delete();
        }
        return success;
    }
}
