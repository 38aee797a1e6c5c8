package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class RedPacket extends EntityData {

    private static final long serialVersionUID = 338938798424274217L;

    private String rpId;

    public String getRpId() {
        return rpId;
    }

    public static RedPacket fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RedPacket.class);
    }
}
