package com.zendavel.qm666888.model.phonecontacts;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class MatchPhoneContactReponse extends EntityData {

    private static final long serialVersionUID = 486271185615305884L;

    private List<PhoneContact> matchFriends;

    public List<PhoneContact> getMatchFriends() {
        return matchFriends;
    }

    public static MatchPhoneContactReponse fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MatchPhoneContactReponse.class);
    }
}
