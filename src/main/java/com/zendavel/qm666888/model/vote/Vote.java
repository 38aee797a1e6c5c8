/*
 * Model for a vote payload: two ints, pn and pt, plus a list of VoteMsg entries, converted to and
 * from JSON through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.vote;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * 描    述：Vote
 */
public class Vote extends EntityData {

    private static final long serialVersionUID = 1L;

    private int pn;
    private int pt;
    /**
     * Holds whatever list setMsgs or JSON parsing supplied; getMsgs hands back that same list
     * object, so changes made through it change this Vote.
     */
    private List<VoteMsg> msgs;

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public List<VoteMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<VoteMsg> msgs) {
        this.msgs = msgs;
    }

    public static Vote fromJson(String json) {
        return DataGson.getInstance().fromJson(json, Vote.class);
    }

    public static String toJson(Vote msg) {
        return DataGson.getInstance().toJson(msg);
    }
}
