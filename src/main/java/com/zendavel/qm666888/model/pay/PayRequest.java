package com.zendavel.qm666888.model.pay;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * The signed order to hand to WeChat pay.
 */
public class PayRequest extends EntityData {

    private static final long serialVersionUID = -283805273797359613L;

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public static PayRequest fromJson(String json) {
        return DataGson.getInstance().fromJson(json, PayRequest.class);
    }
}
