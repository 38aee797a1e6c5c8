/*
 * One stored group event: a code in enter saying what happened, the group number, a time and a
 * repeat count. Rows are kept in the xUtils table GpAdminStatementModel.
 */
package com.zendavel.qm666888.act.chat.model;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "GpAdminStatementModel")
public class GpAdminStatementModel extends EntityData {

    @Column(name = "enter")
    private String enter;//1 入群  0 离群  2管理员禁言，3管理员取消禁言 4管理员移除群成员  5管理员设置为普通用户  6 普通用户设置为管理员
    @Column(name = "gno")
    private String gno;
    /**
     * tm is a primitive long, so a row saved without a time holds zero.
     */
    @Column(name = "tm")
    private long tm;
    /**
     * A fresh model starts with cnt at zero until the caller sets it.
     */
    @Column(name = "cnt")
    private int cnt;//标记出现次数，相同的合并成一条

    public GpAdminStatementModel() {
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
