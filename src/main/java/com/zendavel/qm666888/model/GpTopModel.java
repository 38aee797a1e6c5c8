package com.zendavel.qm666888.model;

public class GpTopModel extends EntityData {

    private static final long serialVersionUID = -454025715793829031L;


    public static GpTopModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpTopModel.class);
    }
}
