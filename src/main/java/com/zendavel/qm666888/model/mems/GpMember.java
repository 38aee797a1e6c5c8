package com.zendavel.qm666888.model.mems;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;

import java.util.List;

/**
 * One page (pn of pt) of group members.
 */
public class GpMember extends EntityData {

    private static final long serialVersionUID = -149131564462782135L;

    private List<Contact> mem;
    private int pn;
    private int pt;

    public List<Contact> getMem() {
        return mem;
    }

    public int getPn() {
        return pn;
    }

    public int getPt() {
        return pt;
    }

    public static GpMember fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpMember.class);
    }
}
