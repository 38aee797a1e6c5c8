/*
 * Holds one function message with a message id, content, text and a type code, parsed from JSON by
 * the shared Gson instance. The static fields name the type codes it may carry.
 */
package com.zendavel.qm666888.act.chat.model;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class FunModel extends EntityData {

    /**
     * These code fields are static but not final, so any code can reassign them, and they are not
     * compile-time constants.
     */
    public static String TXT = "TXT";//文本
    public static String TW = "TW";//审核
    public static String RED = "RED";//红包
    public static String PROD = "PROD";//产品淘宝单、天猫单，申请查阅
    public static String ADDR = "ADDR";//地址信息
    public static String LINK = "LINK";//链接

    private String mid;
    private String xwCont;
    private String xwMsg;
    private String xwTp;

    public FunModel() {
    }

    public String getXwTp() {
        return xwTp;
    }

    public void setXwTp(String xwTp) {
        this.xwTp = xwTp;
    }

    public String getXwMsg() {
        return xwMsg;
    }

    public void setXwMsg(String xwMsg) {
        this.xwMsg = xwMsg;
    }

    public String getXwCont() {
        return xwCont;
    }

    public void setXwCont(String xwCont) {
        this.xwCont = xwCont;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Unknown or missing JSON keys leave fields null rather than failing, as Gson does by default.
     */
    public static FunModel fromJson(String json) {
        Gson gson = DataGson.getInstance();
        return gson.fromJson(json, FunModel.class);
    }

}
