package com.zendavel.qm666888.model.phonecontacts;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A friend request; NewInviteDAO keeps them.
 */
@Table(name = "NewInvite")
public class NewInvite extends EntityData {

    private static final long serialVersionUID = 238585584872972145L;

    @Column(name = "rid")
    private String rid;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "no")
    private String no;
    @Column(name = "img")
    private String img;
    @Column(name = "tel")
    private String tel;
    @Column(name = "ds")
    private String ds;
    @Column(name = "st")
    private String st;

    public String getRid() {
        return rid;
    }

    public String getOid() {
        return oid;
    }

    public String getNm() {
        return nm;
    }

    public String getNo() {
        return no;
    }

    public String getImg() {
        return img;
    }

    public String getTel() {
        return tel;
    }

    public String getDs() {
        return ds;
    }

    public String getSt() {
        return st;
    }

}
