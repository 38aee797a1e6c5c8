// Stand-in for the Taobao (Alibaba Baichuan) SDK: a completed trade; none happens here.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
