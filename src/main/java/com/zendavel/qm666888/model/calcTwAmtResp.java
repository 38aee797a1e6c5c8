package com.zendavel.qm666888.model;

public class calcTwAmtResp extends EntityData {

    private static final long serialVersionUID = 408810284340843109L;

    private String needPay;
    private String totalAmt;
    private String redpackTips;
    private String wakeUpTips;

    public String getNeedPay() {
        return needPay;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getRedpackTips() {
        return redpackTips;
    }

    public String getWakeUpTips() {
        return wakeUpTips;
    }

    public static calcTwAmtResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, calcTwAmtResp.class);
    }
}
