package com.zendavel.qm666888.model.dopen;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A contact shown on a group's door page; DoorDao keeps them a group.
 */
@Table(name = "DContactModel")
public class DContactModel extends EntityData {

    private static final long serialVersionUID = -41279171780012058L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "desc")
    private String desc;
    @Column(name = "tel")
    private String tel;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getDesc() {
        return desc;
    }

    public String getTel() {
        return tel;
    }

}
