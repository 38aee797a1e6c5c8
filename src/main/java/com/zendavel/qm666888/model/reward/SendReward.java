package com.zendavel.qm666888.model.reward;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class SendReward extends EntityData {

    private static final long serialVersionUID = -81559931833590161L;

    private String toNm;

    public String getToNm() {
        return toNm;
    }

    public static SendReward fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SendReward.class);
    }
}
