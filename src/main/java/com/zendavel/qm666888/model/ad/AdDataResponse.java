package com.zendavel.qm666888.model.ad;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class AdDataResponse extends EntityData {

    private static final long serialVersionUID = 205127454900892052L;

    private List<AdData> datas;

    public List<AdData> getDatas() {
        return datas;
    }

    public static AdDataResponse fromJson(String json) {
        return DataGson.getInstance().fromJson(json, AdDataResponse.class);
    }
}
