package com.zendavel.qm666888.model.group.video;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.CataModel;

import java.util.List;

public class CataModelResp extends EntityData {

    private static final long serialVersionUID = -21333778791398519L;

    private List<CataModel> catagory;

    public List<CataModel> getCatagory() {
        return catagory;
    }

    public static CataModelResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, CataModelResp.class);
    }
}
