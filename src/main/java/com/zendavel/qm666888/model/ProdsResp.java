package com.zendavel.qm666888.model;

import java.util.List;

public class ProdsResp extends EntityData {

    private static final long serialVersionUID = 490871445349047951L;

    private List<ProdsModel> prods;

    public List<ProdsModel> getProds() {
        return prods;
    }

    public static ProdsResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, ProdsResp.class);
    }
}
