package com.zendavel.qm666888.model.phonecontacts;

import com.zendavel.qm666888.model.contacts.Contact;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A phone book entry (its name there, tel), and the user found under that number, as a Contact;
 * PhoneContactsDAO keeps them. isFriend "Y" once they are friends; rid names their friend request.
 */
@Table(name = "PhoneContact")
public class PhoneContact extends Contact {

    private static final long serialVersionUID = -104403664253892552L;

    @Column(name = "name")
    private String name;
    @Column(name = "ds")
    private String ds;
    @Column(name = "rid")
    private String rid;
    @Column(name = "isFriend")
    private String isFriend;
    @Column(name = "isDel")
    private int isDel;

    public String getName() {
        return name;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsDel() {
        return isDel;
    }
}
