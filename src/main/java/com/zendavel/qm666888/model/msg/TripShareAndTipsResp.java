package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class TripShareAndTipsResp extends EntityData {

    private static final long serialVersionUID = -32715596095680704L;

    private List<GMsg> msgs;

    public List<GMsg> getMsgs() {
        return msgs;
    }

    public static TripShareAndTipsResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TripShareAndTipsResp.class);
    }
}
