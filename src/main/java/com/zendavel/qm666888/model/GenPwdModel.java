package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Whether a group shows the make-password entry; GenPwdDao keeps one row a group.
 */
@Table(name = "GenPwdModel")
public class GenPwdModel extends EntityData {

    private static final long serialVersionUID = -543161417685703437L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "showGenPwd")
    private String showGenPwd;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public void setShowGenPwd(String showGenPwd) {
        this.showGenPwd = showGenPwd;
    }
}
