package com.zendavel.qm666888.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return StringUtils.dp2px(context, dp);
    }
}
