package com.zendavel.qm666888.model;

public class OpenDoorModel extends EntityData {

    private static final long serialVersionUID = -449665477278971251L;


    public static OpenDoorModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, OpenDoorModel.class);
    }
}
