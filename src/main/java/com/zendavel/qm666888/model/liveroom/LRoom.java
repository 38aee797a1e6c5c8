package com.zendavel.qm666888.model.liveroom;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * A live room card.
 */
public class LRoom extends EntityData {

    private static final long serialVersionUID = 381187080639014596L;

    private String gno;
    private String nm;
    private String img;
    private String oid;
    private String isService;
    private List<String> igs;

    public String getGno() {
        return gno;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getOid() {
        return oid;
    }

    public String getIsService() {
        return isService;
    }

    public List<String> getIgs() {
        return igs;
    }

    public static LRoom fromJson(String json) {
        return DataGson.getInstance().fromJson(json, LRoom.class);
    }

    public static String toJson(LRoom model) {
        return DataGson.getInstance().toJson(model);
    }
}
