// Stand-in for the Taobao (Alibaba Baichuan) SDK: where a page would open.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
