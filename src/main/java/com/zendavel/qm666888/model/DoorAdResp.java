package com.zendavel.qm666888.model;

import java.util.List;

public class DoorAdResp extends EntityData {

    private static final long serialVersionUID = 144289042997162800L;

    private List<DoorAdModel> groupAds;

    public List<DoorAdModel> getGroupAds() {
        return groupAds;
    }

    public static DoorAdResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, DoorAdResp.class);
    }
}
