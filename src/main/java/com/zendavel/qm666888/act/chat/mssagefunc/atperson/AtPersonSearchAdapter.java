package com.zendavel.qm666888.act.chat.mssagefunc.atperson;

import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.contacts.Contact;

import java.util.List;

/**
 * The search results of AtPersonSearchAct, shown and picked as in AtPersonAdapter.
 */
public class AtPersonSearchAdapter extends AtPersonAdapter {

    public AtPersonSearchAdapter(MyApp mApp, AtPersonSearchAct act, List<Contact> list) {
        super(act, list);
    }
}
