package com.zendavel.qm666888.model.pay;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * An order to pay (oc), its amount and the ways offered ("Y"): wallet, stored value, WeChat, Alipay.
 */
public class Payment extends EntityData {

    private static final long serialVersionUID = 365072895851865875L;

    private String oc;
    private String tp;
    private String desc;
    private String amount;
    private String wLeft;
    private String sLeft;
    private String wallet;
    private String walletStored;
    private String wechat;
    private String ali;

    public String getOc() {
        return oc;
    }

    public String getTp() {
        return tp;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public String getwLeft() {
        return wLeft;
    }

    public String getsLeft() {
        return sLeft;
    }

    public String getWallet() {
        return wallet;
    }

    public String getWalletStored() {
        return walletStored;
    }

    public String getWechat() {
        return wechat;
    }

    public String getAli() {
        return ali;
    }

    // amount as a number; 0 when missing
    public double getAmountDouble() {
        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    public static Payment fromJson(String json) {
        return DataGson.getInstance().fromJson(json, Payment.class);
    }
}
