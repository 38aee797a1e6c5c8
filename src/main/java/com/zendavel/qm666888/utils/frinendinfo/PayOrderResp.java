/*
 * Reply model for the friend order calls. It inherits the error code from EntityData, which
 * callers compare against "0" and "-7", and adds the oc string. Conversion to and from JSON goes
 * through the shared Gson from DataGson.
 */
package com.zendavel.qm666888.utils.frinendinfo;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class PayOrderResp extends EntityData {
    private String oc;

    public void setOc(String oc) {
        this.oc = oc;
    }

    public String getOc() {
        return oc;
    }

    /**
     * Gson returns null for null or empty input, which is why callers check the result for null
     * before reading the error code.
     */
    public static PayOrderResp fromJson(String json) {
        Gson gson = DataGson.getInstance();
        return gson.fromJson(json, PayOrderResp.class);
    }

    public static String toJson(PayOrderResp payOrderResp) {
        Gson gson = DataGson.getInstance();
        return gson.toJson(payOrderResp);
    }
}
