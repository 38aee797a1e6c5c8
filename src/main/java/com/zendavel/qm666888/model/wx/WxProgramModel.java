/*
 * Persistent model mapped by xUtils to the WxProgramModel table, with two string columns, wxAppKey
 * and tm, and a fromJson factory that uses the shared DataGson instance.
 */
package com.zendavel.qm666888.model.wx;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 描    述：微信小程序model
 */
@Table(name = "WxProgramModel")
public class WxProgramModel extends EntityData {

    @Column(name = "wxAppKey")
    private String wxAppKey;//微信小程序AppKey

    @Column(name = "tm")
    private String tm;
    /**
     * Explicit public no-argument constructor, so code that creates rows reflectively, such as the
     * xUtils table mapping, has one to call.
     */
    public WxProgramModel() {

    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public static WxProgramModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, WxProgramModel.class);
    }
}
