/*
 * Reads text assets through the Context given at construction and deletes files by path. readFile
 * needs an instance because the asset manager comes from the stored Context, while deleteFile is
 * static and needs none.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtils {
    private Context mContext;

    public FileUtils(Context context) {
        mContext = context;
    }

    /**
     * 读取 assets 中的文本文件（UTF-8）。文件名为空时返回 null。
     */
    public String readFile(String fileName) throws IOException {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // A missing asset makes open throw an IOException, which reaches the caller; once it is
        // open, the finally below closes the stream even when a read fails.
        InputStream in = mContext.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still comes out whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 删除文件；路径为空或文件不存在时什么也不做。
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
