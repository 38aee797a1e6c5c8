package com.zendavel.qm666888.model;

import java.util.List;

public class RecentAddrsResp extends EntityData {

    private static final long serialVersionUID = -145451562458101011L;

    private List<String> recentAddrs;

    public List<String> getRecentAddrs() {
        return recentAddrs;
    }

    public static RecentAddrsResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RecentAddrsResp.class);
    }
}
