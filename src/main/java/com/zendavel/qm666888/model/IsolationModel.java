package com.zendavel.qm666888.model;

public class IsolationModel extends EntityData {

    private static final long serialVersionUID = -232451452179207653L;

    private String st;

    public String getSt() {
        return st;
    }

    public static IsolationModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, IsolationModel.class);
    }
}
