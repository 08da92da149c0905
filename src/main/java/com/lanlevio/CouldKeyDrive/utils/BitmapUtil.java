/*
 * Writes a Bitmap to a PNG file, creating missing parent directories first; PNG is lossless, so
 * the quality argument 100 has no effect, and the stream is closed in finally even if compressing
 * or flushing throws.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

    // 把图片存成 PNG 文件
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
