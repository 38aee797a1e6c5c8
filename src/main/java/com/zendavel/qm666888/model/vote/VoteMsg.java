/*
 * BaseGMsg subtype mapped to the VoteMsg table by the xUtils database annotation; it adds only
 * JSON conversion through DataGson, and every message field comes from BaseGMsg.
 */
package com.zendavel.qm666888.model.vote;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.msg.BaseGMsg;

import org.xutils.db.annotation.Table;

/**
 * 描    述：VoteMsg
 */
@Table(name = "VoteMsg")
public class VoteMsg extends BaseGMsg {

    private static final long serialVersionUID = 1L;


    public static VoteMsg fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VoteMsg.class);
    }

    public static String toJson(VoteMsg msg) {
        return DataGson.getInstance().toJson(msg);
    }
}
