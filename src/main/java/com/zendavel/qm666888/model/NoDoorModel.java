package com.zendavel.qm666888.model;

public class NoDoorModel extends EntityData {

    private static final long serialVersionUID = 73914314792786874L;

    private String tipsBtn;
    private String tipsUrl;

    public String getTipsBtn() {
        return tipsBtn;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public static NoDoorModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, NoDoorModel.class);
    }
}
