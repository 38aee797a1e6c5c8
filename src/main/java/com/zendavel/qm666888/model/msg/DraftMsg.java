/*
 * Stores one draft as a row of the xUtils table DraftMsg, keyed by the numeric id column. gno, txt
 * and atOid are its other columns, and it implements Serializable directly rather than extending a
 * shared base.
 */
package com.zendavel.qm666888.model.msg;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 草稿信息
 *@ClassName: DraftMsg
 *@PackageName: com.zendavel.qm666888.model.msg
 */
@Table(name = "DraftMsg")
public class DraftMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * isId = true marks id as the primary key. The field is protected with no accessors here, so
     * only this package or subclasses read it directly.
     */
    @Column(name = "id", isId = true)
    protected long id;

    @Column(name = "gno")
    private String gno;

    @Column(name = "txt")
    private String txt;

    @Column(name = "atOid")
    private String atOid;

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getAtOid() {
        return atOid;
    }

    public void setAtOid(String atOid) {
        this.atOid = atOid;
    }

}
