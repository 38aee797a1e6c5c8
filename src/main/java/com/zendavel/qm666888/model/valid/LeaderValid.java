/*
 * Carries a verification record made of nine string fields (nm, gId, dId, pId, rPh, gUrl, dUrl,
 * pUrl, bv) together with four status code strings "0" to "3". Unlike the other models here, JSON
 * conversion takes a caller-supplied Gson, so fromJson and toJson follow whatever naming and null
 * handling that instance was built with. Every getter and setter is a plain field access with no
 * checks. Codes are compared as strings, so a caller must use equals on them, not ==.
 */
package com.zendavel.qm666888.model.valid;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.EntityData;

public class LeaderValid extends EntityData {

    /**
     * Fixed serialVersionUID keeps Java-serialized instances compatible while fields are
     * unchanged.
     */
    private static final long serialVersionUID = 2438427221343228081L;

    //已认证
    public static final String AUTHED = "1";

    //待认证
    public static final String UN_AUTH = "2";

    /**
     * Code "3" carries no note of its own, unlike the other three codes.
     */
    public static final String ADD = "3";

    //认证中
    public static final String AUDITING = "0";

    private String nm;

    private String gId;

    private String dId;

    private String pId;

    private String rPh;

    private String gUrl;

    private String dUrl;

    private String pUrl;

    private String bv;

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getrPh() {
        return rPh;
    }

    public void setrPh(String rPh) {
        this.rPh = rPh;
    }

    public String getgUrl() {
        return gUrl;
    }

    public void setgUrl(String gUrl) {
        this.gUrl = gUrl;
    }

    public String getdUrl() {
        return dUrl;
    }

    public void setdUrl(String dUrl) {
        this.dUrl = dUrl;
    }

    public String getpUrl() {
        return pUrl;
    }

    public void setpUrl(String pUrl) {
        this.pUrl = pUrl;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static LeaderValid fromJson(Gson g, String jsonString) {
        return g.fromJson(jsonString, LeaderValid.class);
    }

    /**
     * With a default Gson, null fields are left out of the output unless g was built with
     * serializeNulls.
     */
    public static String toJson(Gson g, LeaderValid bean) {
        return g.toJson(bean);
    }
}
