package com.zendavel.qm666888.model.TsComment;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A comment; TScommentDao keeps them ordered by iid.
 */
@Table(name = "TsComment")
public class TsComment extends EntityData {

    private static final long serialVersionUID = -365699767225274192L;

    @Column(name = "iid")
    private int iid;
    /** Who commented: name and head image. */
    @Column(name = "nm")
    private String nm;
    @Column(name = "img")
    private String img;
    /** The comment text and when it was made (ms). */
    @Column(name = "txt")
    private String txt;
    @Column(name = "lts")
    private long lts;

    public void setIid(int iid) {
        this.iid = iid;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }

    public long getLts() {
        return lts;
    }
}
