package com.zendavel.qm666888.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * 桌面角标: the number on the app icon of Huawei launchers, set through the launcher's badge
 * provider. Other launchers have no such provider and the call is ignored.
 */
public class BadgeUtil {

    public static void setHuaweiBadge(int count, Context context) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null || launch.getComponent() == null) return;
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", launch.getComponent().getClassName());
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            Log.e("BadgeUtil", "setHuaweiBadge: " + e.getMessage());
        }
    }
}
