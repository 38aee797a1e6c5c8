package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A location carried in a chat message body.
 */
public class MsgLocation extends EntityData {

    private static final long serialVersionUID = -445344218792649169L;

    private String nm;
    private String str;
    private String des;
    private String img;
    private String lat;
    private String lng;

    public String getNm() {
        return nm;
    }

    public String getStr() {
        return str;
    }

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public static MsgLocation fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgLocation.class);
    }
}
