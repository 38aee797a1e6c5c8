package com.zendavel.qm666888.model;

public class saveTmpNewsResp extends EntityData {

    private static final long serialVersionUID = -547325498948125797L;

    private String mnId;

    public String getMnId() {
        return mnId;
    }

    public static saveTmpNewsResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, saveTmpNewsResp.class);
    }
}
