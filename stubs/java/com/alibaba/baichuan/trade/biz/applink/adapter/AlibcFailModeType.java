// Stand-in for the Taobao (Alibaba Baichuan) SDK: what to do when the Taobao app cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
