package com.zendavel.qm666888.model.hispositon;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class TpPosition extends EntityData {

    private static final long serialVersionUID = -226829074508075361L;

    private List<THisPosition> datas;

    public List<THisPosition> getDatas() {
        return datas;
    }

    public static TpPosition fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TpPosition.class);
    }
}
