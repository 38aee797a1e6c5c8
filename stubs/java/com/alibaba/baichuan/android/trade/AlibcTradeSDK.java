// Stand-in for the Taobao (Alibaba Baichuan) shopping-app SDK: not rebuilt here; its set-up fails.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    static final int NOT_AVAILABLE = -1;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(NOT_AVAILABLE, "Taobao trade SDK is not available");
    }
}
