package com.zendavel.qm666888.model.redpaper;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class RedpaperCoin extends EntityData {

    private static final long serialVersionUID = -5624996105288279L;


    public static RedpaperCoin fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RedpaperCoin.class);
    }
}
