package com.zendavel.qm666888.model;

public class OpenWxRpResp extends EntityData {

    private static final long serialVersionUID = -192723409049982560L;

    private String myReward;

    public String getMyReward() {
        return myReward;
    }

    public static OpenWxRpResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, OpenWxRpResp.class);
    }
}
