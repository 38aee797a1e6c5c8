package com.zendavel.qm666888.model.update;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * The newest app version: its code (the inherited code), name (ver) and what changed (desc).
 */
public class UpdateVersion extends EntityData {

    private static final long serialVersionUID = -31748431670813654L;

    private String ver;
    private String desc;

    public String getVer() {
        return ver;
    }

    public String getDesc() {
        return desc;
    }

    public static UpdateVersion fromJson(String json) {
        return DataGson.getInstance().fromJson(json, UpdateVersion.class);
    }
}
