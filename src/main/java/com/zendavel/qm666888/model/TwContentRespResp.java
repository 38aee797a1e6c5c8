package com.zendavel.qm666888.model;

public class TwContentRespResp extends EntityData {

    private static final long serialVersionUID = -300888173866454566L;


    public static TwContentRespResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TwContentRespResp.class);
    }
}
