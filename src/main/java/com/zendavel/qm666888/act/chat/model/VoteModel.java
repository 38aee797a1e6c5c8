package com.zendavel.qm666888.act.chat.model;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * Vote card carried in a chat message body.
 */
public class VoteModel extends EntityData {

    private static final long serialVersionUID = 464596021815361875L;

    private String vid;
    private String title;
    private String img;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public static VoteModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VoteModel.class);
    }
}
