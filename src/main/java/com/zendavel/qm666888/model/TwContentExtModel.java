package com.zendavel.qm666888.model;

/**
 * The extension of a message: its red packet (tp "red") or ad link.
 */
public class TwContentExtModel extends EntityData {

    private static final long serialVersionUID = 431944685071286310L;

    private String tp;
    private String rpId;
    private String isOpened;
    private String remark;
    private String locateNm;
    private String areaTips;
    private String adTips;
    private String adUrl;
    private String myReward;
    private String gno;
    private String pcStr;
    private String reportUrl;
    private double totalAmt;
    private double openAmt;
    private double lat;
    private double lng;
    private UrlExtModel urlExt;

    public String getTp() {
        return tp;
    }

    public String getRpId() {
        return rpId;
    }

    public String getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(String isOpened) {
        this.isOpened = isOpened;
    }

    public String getRemark() {
        return remark;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public String getAreaTips() {
        return areaTips;
    }

    public String getAdTips() {
        return adTips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getMyReward() {
        return myReward;
    }

    public void setMyReward(String myReward) {
        this.myReward = myReward;
    }

    public String getGno() {
        return gno;
    }

    public String getPcStr() {
        return pcStr;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public double getOpenAmt() {
        return openAmt;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public UrlExtModel getUrlExt() {
        return urlExt;
    }

    public static TwContentExtModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TwContentExtModel.class);
    }
}
