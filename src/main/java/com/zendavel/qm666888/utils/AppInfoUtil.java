package com.zendavel.qm666888.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppInfoUtil {

    /** The installed version code, 0 when unreadable. */
    public static int getVersionCode(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null ? 0 : pi.versionCode;
    }

    /** App version and device, as "1.0.0;Android 9;Maker Model". */
    public static String getMechineInfo(Context context) {
        PackageInfo pi = packageInfo(context);
        String ver = pi == null || pi.versionName == null ? "" : pi.versionName;
        return ver + ";Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
