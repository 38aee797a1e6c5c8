/*
 * Carries one bill's expiry text, status, amount, record id and remark, all kept as strings, and
 * converts to and from JSON with the shared Gson instance.
 */
package com.zendavel.qm666888.act.chat.model;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class BillModel  extends EntityData {

    private String expTimeStr;
    private String st;
    /**
     * The amount is a string, so any arithmetic needs the caller to parse it first.
     */
    private String amt;
    private String recId;
    private String rmk;

    public BillModel() {
    }

    public String getExpTimeStr() {
        return expTimeStr;
    }

    public void setExpTimeStr(String expTimeStr) {
        this.expTimeStr = expTimeStr;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    /**
     * fromJson and toJson share one Gson instance, so a model written by toJson reads back through
     * fromJson with the same settings.
     */
    public static BillModel fromJson(String json) {
        Gson gson = DataGson.getInstance();
        return gson.fromJson(json, BillModel.class);
    }

    public static String toJson(BillModel model) {
        Gson gson = DataGson.getInstance();
        return gson.toJson(model);
    }
}
