package com.zendavel.qm666888.model;

import java.util.List;

public class NewAdResp extends EntityData {

    private static final long serialVersionUID = -89158536835611393L;

    private List<NewAdModel> groupAds;

    public List<NewAdModel> getGroupAds() {
        return groupAds;
    }

    public static NewAdResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, NewAdResp.class);
    }
}
