package com.zendavel.qm666888.model;

import java.util.List;

/**
 * A relay (jl) card carried in a chat message body.
 */
public class JlModel extends EntityData {

    private static final long serialVersionUID = -65714152772943636L;

    private String jlId;
    private String title;
    private String content;
    private String openId;
    private List<String> jlHeads;

    public String getJlId() {
        return jlId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOpenId() {
        return openId;
    }

    public List<String> getJlHeads() {
        return jlHeads;
    }

    public static JlModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, JlModel.class);
    }
}
