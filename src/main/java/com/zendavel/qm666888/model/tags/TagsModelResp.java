package com.zendavel.qm666888.model.tags;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class TagsModelResp extends EntityData {

    private static final long serialVersionUID = 486139858297744245L;

    private List<TagModel> tags;

    public List<TagModel> getTags() {
        return tags;
    }

    public static TagsModelResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TagsModelResp.class);
    }
}
