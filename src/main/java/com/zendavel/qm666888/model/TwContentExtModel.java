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

    public void setTp(String tp) {
        this.tp = tp;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public void setLocateNm(String locateNm) {
        this.locateNm = locateNm;
    }

    public String getAreaTips() {
        return areaTips;
    }

    public String getAdTips() {
        return adTips;
    }

    public void setAdTips(String adTips) {
        this.adTips = adTips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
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

    public void setGno(String gno) {
        this.gno = gno;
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

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public UrlExtModel getUrlExt() {
        return urlExt;
    }

    public static TwContentExtModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TwContentExtModel.class);
    }
}
