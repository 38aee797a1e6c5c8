/*
 * Response model that parses JSON into a list of SecKillArea entries through the shared DataGson
 * instance; datas stays null when the JSON has no datas key.
 */
package com.zendavel.qm666888.model.seckill;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class SKAreaResp extends EntityData {

    private static final long serialVersionUID = -9198716758226995160L;

    private List<SecKillArea> datas;

    public List<SecKillArea> getDatas() {
        return datas;
    }

    public void setDatas(List<SecKillArea> datas) {
        this.datas = datas;
    }

    /**
     * Parsing is delegated to the DataGson singleton, so field naming follows that instance's
     * configuration.
     */
    public static SKAreaResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SKAreaResp.class);
    }
}
