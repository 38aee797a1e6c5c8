package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * An ad carried in a chat message body; cp "T" links a message by its url.
 */
public class AdMsg extends EntityData {

    private static final long serialVersionUID = 298148288601981925L;

    private String cp;
    private String url;

    public String getCp() {
        return cp;
    }

    public String getUrl() {
        return url;
    }

    public static AdMsg fromJson(String json) {
        return DataGson.getInstance().fromJson(json, AdMsg.class);
    }
}
