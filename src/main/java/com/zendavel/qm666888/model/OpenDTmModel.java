package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A bluetooth door open waiting to be reported, keyed by its lts.
 */
@Table(name = "OpenDTmModel")
public class OpenDTmModel extends EntityData {

    private static final long serialVersionUID = -90094291963516998L;

    @Column(name = "lts")
    private String lts;
    @Column(name = "lId")
    private String lId;

    public void setLts(String lts) {
        this.lts = lts;
    }

    public void setlId(String lId) {
        this.lId = lId;
    }
}
