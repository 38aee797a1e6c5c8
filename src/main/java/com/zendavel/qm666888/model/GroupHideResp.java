package com.zendavel.qm666888.model;

/**
 * gnos: the hidden group numbers, comma separated.
 */
public class GroupHideResp extends EntityData {

    private static final long serialVersionUID = -445670046035084872L;

    private String gnos;

    public String getGnos() {
        return gnos;
    }

    public static GroupHideResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GroupHideResp.class);
    }
}
