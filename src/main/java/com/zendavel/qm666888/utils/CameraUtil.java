package com.zendavel.qm666888.utils;

import android.graphics.Bitmap;

import java.io.File;

public class CameraUtil {

    /** Saves the bitmap as a full-quality JPEG at path, making its folder when needed. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        BitmapUtil.qualityCompress(bitmap, file, 100);
    }
}
