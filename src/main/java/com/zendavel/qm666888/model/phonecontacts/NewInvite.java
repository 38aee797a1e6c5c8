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

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
