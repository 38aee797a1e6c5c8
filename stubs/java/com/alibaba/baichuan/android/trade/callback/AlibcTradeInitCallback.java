// Stand-in for the Taobao (Alibaba Baichuan) SDK: the answer to the SDK set-up.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
