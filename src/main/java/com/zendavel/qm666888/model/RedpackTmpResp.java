package com.zendavel.qm666888.model;

public class RedpackTmpResp extends EntityData {

    private static final long serialVersionUID = -185138746333735523L;

    private String rpId;

    public String getRpId() {
        return rpId;
    }

    public static RedpackTmpResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RedpackTmpResp.class);
    }
}
