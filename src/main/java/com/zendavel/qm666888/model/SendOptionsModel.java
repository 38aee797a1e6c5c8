package com.zendavel.qm666888.model;

/**
 * The limits for a message with red packets, video or products.
 */
public class SendOptionsModel extends EntityData {

    private static final long serialVersionUID = 545596378090606508L;

    private double minAmt;
    private double minPerRpAmt;
    private double maxPerRpAmt;
    private int minRpCnt;
    private int maxRpCnt;
    private int maxVideoSec;
    private String redTips;
    private String maxVideoTips;
    private String addKmVideo;
    private String addKmVideoTips;
    private String quanSendTips;
    private String isDeposit;
    private String depositUrl;
    private String selectProd;
    private String selectUserProd;

    public double getMinAmt() {
        return minAmt;
    }

    public double getMinPerRpAmt() {
        return minPerRpAmt;
    }

    public double getMaxPerRpAmt() {
        return maxPerRpAmt;
    }

    public int getMinRpCnt() {
        return minRpCnt;
    }

    public int getMaxRpCnt() {
        return maxRpCnt;
    }

    public int getMaxVideoSec() {
        return maxVideoSec;
    }

    public String getRedTips() {
        return redTips;
    }

    public String getMaxVideoTips() {
        return maxVideoTips;
    }

    public String getAddKmVideo() {
        return addKmVideo;
    }

    public String getAddKmVideoTips() {
        return addKmVideoTips;
    }

    public String getQuanSendTips() {
        return quanSendTips;
    }

    public String getIsDeposit() {
        return isDeposit;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public String getSelectProd() {
        return selectProd;
    }

    public String getSelectUserProd() {
        return selectUserProd;
    }

    public static SendOptionsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SendOptionsModel.class);
    }
}
