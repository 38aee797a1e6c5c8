package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * A text carried in a chat message body, with the user it is at and its linked keywords.
 */
public class SingleTextModel extends EntityData {

    private static final long serialVersionUID = 25151722711270743L;

    private String text;
    private String atOid;
    private List<String> keywords;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAtOid() {
        return atOid;
    }

    public void setAtOid(String atOid) {
        this.atOid = atOid;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public static SingleTextModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SingleTextModel.class);
    }

    public static String toJson(SingleTextModel model) {
        return DataGson.getInstance().toJson(model);
    }
}
