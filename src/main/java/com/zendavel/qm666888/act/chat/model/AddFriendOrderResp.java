/*
 * Response object that adds one string, vGno, to the EntityData fields and is built from JSON by
 * the shared Gson instance.
 */
package com.zendavel.qm666888.act.chat.model;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class AddFriendOrderResp extends EntityData{

    private String vGno;

    public AddFriendOrderResp() {
    }

    public String getvGno() {
        return vGno;
    }

    public void setvGno(String vGno) {
        this.vGno = vGno;
    }

    /**
     * Parses with the Gson from DataGson, so any custom settings it has apply here as well.
     */
    public static AddFriendOrderResp fromJson(String json) {
        Gson gson = DataGson.getInstance();
        return gson.fromJson(json, AddFriendOrderResp.class);
    }
}
