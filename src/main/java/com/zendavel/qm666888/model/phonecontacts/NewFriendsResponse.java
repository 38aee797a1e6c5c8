package com.zendavel.qm666888.model.phonecontacts;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class NewFriendsResponse extends EntityData {

    private static final long serialVersionUID = 203077740152927632L;

    private List<NewInvite> rfs;

    public List<NewInvite> getRfs() {
        return rfs;
    }

    public static NewFriendsResponse fromJson(String json) {
        return DataGson.getInstance().fromJson(json, NewFriendsResponse.class);
    }
}
