package com.zendavel.qm666888.utils;

import android.os.Environment;
import android.os.StatFs;

public class DiskUtils {

    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free external storage in MB. */
    public static long getSDFreeMBSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return sf.getAvailableBytes() / (1024 * 1024);
    }
}
