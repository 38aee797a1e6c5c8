/*
 * Plain holder for gt, mt and lts, with no JSON helpers, no Serializable marker and no table
 * mapping; lts is 0 until set.
 */
package com.zendavel.qm666888.model.msg;

/**
 * 删除系统消息
 *@ClassName: DelSystemMsg
 *@PackageName: com.zendavel.qm666888.model.msg
 */
public class DelSystemMsg {

    private String gt;
    private String mt;
    private long lts;

    public String getGt() {
        return gt;
    }
    public void setGt(String gt) {
        this.gt = gt;
    }
    public String getMt() {
        return mt;
    }
    public void setMt(String mt) {
        this.mt = mt;
    }
    public long getLts() {
        return lts;
    }
    public void setLts(long lts) {
        this.lts = lts;
    }

}
