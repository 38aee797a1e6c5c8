package com.zendavel.qm666888.model;

public class RedpModel extends EntityData {

    private static final long serialVersionUID = 118005392162454375L;


    public static RedpModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RedpModel.class);
    }
}
