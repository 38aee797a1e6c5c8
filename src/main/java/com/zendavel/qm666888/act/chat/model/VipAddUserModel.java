/*
 * Holds the terms for adding a user through a paid opening: the amount, several tip texts, a
 * deposit link, a flag for offering the same option to oneself and a status code. It is filled
 * from JSON by the shared Gson instance.
 */
package com.zendavel.qm666888.act.chat.model;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class VipAddUserModel extends EntityData {



    /**
     * A primitive float, so a JSON reply without this key leaves it at zero rather than null.
     */
    private float amount;//开通金额
    private String addTips;//开通关联人，提示语
    private String recharge;//开通提示语
    private String depositUrl;//开通url
    private String selfTips;//开通自己提示语

    /**
     * Kept as a string flag, so its values come from the server reply and are compared as text.
     */
    private String goSelf;//管理员和被关联人，是否要显示 我也要成为 商人
    /**
     * The status is a plain string, so a code not listed in the comment is stored as is, with no
     * check.
     */
    private String payAddFriendStatus;//CLOSED-关闭，OPEN-开启，RISK-风险

    public VipAddUserModel() {
    }

    public static VipAddUserModel fromJson(String json) {
        Gson gson = DataGson.getInstance();
        return gson.fromJson(json, VipAddUserModel.class);
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getAddTips() {
        return addTips;
    }

    public void setAddTips(String addTips) {
        this.addTips = addTips;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public void setDepositUrl(String depositUrl) {
        this.depositUrl = depositUrl;
    }

    public String getSelfTips() {
        return selfTips;
    }

    public void setSelfTips(String selfTips) {
        this.selfTips = selfTips;
    }

    public String getGoSelf() {
        return goSelf;
    }

    public void setGoSelf(String goSelf) {
        this.goSelf = goSelf;
    }

    public String getPayAddFriendStatus() {
        return payAddFriendStatus;
    }

    public void setPayAddFriendStatus(String payAddFriendStatus) {
        this.payAddFriendStatus = payAddFriendStatus;
    }
}
