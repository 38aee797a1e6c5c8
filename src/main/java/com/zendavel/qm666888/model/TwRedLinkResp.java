package com.zendavel.qm666888.model;

public class TwRedLinkResp extends EntityData {

    private static final long serialVersionUID = -544383744531172883L;


    public static TwRedLinkResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TwRedLinkResp.class);
    }
}
