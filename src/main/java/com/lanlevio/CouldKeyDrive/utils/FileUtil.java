/*
 * Reads an asset file into a string and finds the app's cache directory, preferring external
 * storage over internal.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 读取 assets 里的文件（如 carJson.json）；读不到返回 ""
     */
    public static String getJson(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads stays intact.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (is != null) {
                try {
                    // Close failures are only logged, so a read that already succeeded still
                    // returns its content.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 应用的外部缓存目录；type 为空返回目录本身，否则返回目录下名为 type 的文件
     * 没有外部存储时用内部缓存目录
     */
    public static File getExternalCacheDirectory(Context context, String type) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(type)) {
            return dir;
        }
        // Returns a File handle only; the file named type is not created here, so it may not exist
        // yet.
        return new File(dir, type);
    }
}
