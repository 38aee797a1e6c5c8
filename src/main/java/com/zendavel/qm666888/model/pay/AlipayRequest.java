package com.zendavel.qm666888.model.pay;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * The signed order to hand to Alipay.
 */
public class AlipayRequest extends EntityData {

    private static final long serialVersionUID = 516208032071947157L;

    private String body;
    private String sign;

    public String getBody() {
        return body;
    }

    public String getSign() {
        return sign;
    }

    public static AlipayRequest fromJson(String json) {
        return DataGson.getInstance().fromJson(json, AlipayRequest.class);
    }
}
