package com.zendavel.qm666888.model;

/**
 * The password of a door lock, and the text to send it by sms.
 */
public class DoorPwModel extends EntityData {

    private static final long serialVersionUID = -251279953032459843L;

    private String pwd;
    private String sms;

    public String getPwd() {
        return pwd;
    }

    public String getSms() {
        return sms;
    }

    public static DoorPwModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, DoorPwModel.class);
    }
}
