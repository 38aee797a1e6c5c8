// Stand-in for the Taobao (Alibaba Baichuan) SDK: affiliate parameters; only the real SDK reads them.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
