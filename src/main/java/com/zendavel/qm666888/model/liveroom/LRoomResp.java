package com.zendavel.qm666888.model.liveroom;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class LRoomResp extends EntityData {

    private static final long serialVersionUID = -204876288855333177L;

    private List<LRoom> datas;

    public List<LRoom> getDatas() {
        return datas;
    }

    public static LRoomResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, LRoomResp.class);
    }
}
