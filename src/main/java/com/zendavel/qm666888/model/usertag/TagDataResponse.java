package com.zendavel.qm666888.model.usertag;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.FriendLabel;

import java.util.List;

public class TagDataResponse extends EntityData {

    private static final long serialVersionUID = -374545563944067544L;

    private List<FriendLabel> userLabels;

    public List<FriendLabel> getUserLabels() {
        return userLabels;
    }

    public static TagDataResponse fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TagDataResponse.class);
    }
}
