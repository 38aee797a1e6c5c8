package com.zendavel.qm666888.model.ad;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class GpFuncResp extends EntityData {

    private static final long serialVersionUID = 538186326845052864L;


    public static GpFuncResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpFuncResp.class);
    }
}
