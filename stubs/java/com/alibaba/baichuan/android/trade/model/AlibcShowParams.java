// Stand-in for the Taobao (Alibaba Baichuan) SDK: how a page would be shown; only the real SDK reads it.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public void setOpenType(OpenType openType) {
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
    }

    public void setBackUrl(String backUrl) {
    }
}
