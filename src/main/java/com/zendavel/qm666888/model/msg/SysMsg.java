package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;
import java.util.Map;

/**
 * A system notice carried in a chat message body.
 */
public class SysMsg extends EntityData {

    private static final long serialVersionUID = -4870342440498407L;

    private String notify;
    private String txt;
    private List<Map<String, String>> params;

    public String getNotify() {
        return notify;
    }

    public String getTxt() {
        return txt;
    }

    public List<Map<String, String>> getParams() {
        return params;
    }

    public static SysMsg fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SysMsg.class);
    }
}
