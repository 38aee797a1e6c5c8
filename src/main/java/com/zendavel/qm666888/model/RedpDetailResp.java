package com.zendavel.qm666888.model;

public class RedpDetailResp extends EntityData {

    private static final long serialVersionUID = -121345232231096522L;

    private String rpId;
    private int openCnt;
    private int totalCnt;

    public String getRpId() {
        return rpId;
    }

    public int getOpenCnt() {
        return openCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public static RedpDetailResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RedpDetailResp.class);
    }
}
