package com.zendavel.qm666888.model.vote;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * A vote carried in a chat message body.
 */
public class VoteRes extends EntityData {

    private static final long serialVersionUID = 232581399323902668L;

    private String title;
    private String img;
    private String url;
    private String ot;
    private String st;
    private List<String> ops;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getOt() {
        return ot;
    }

    public String getSt() {
        return st;
    }

    public List<String> getOps() {
        return ops;
    }

    public static VoteRes fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VoteRes.class);
    }
}
