// Stand-in for the Taobao (Alibaba Baichuan) SDK: its logger, onto the system log.
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

public class AlibcLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
