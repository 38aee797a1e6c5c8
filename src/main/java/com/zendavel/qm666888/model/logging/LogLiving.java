package com.zendavel.qm666888.model.logging;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The time spent in a live group on one day (lvDate, yyyyMMdd): from sTime to eTime.
 */
@Table(name = "LogLiving")
public class LogLiving extends EntityData {

    private static final long serialVersionUID = 405387207722062008L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "lvDate")
    private long lvDate;
    @Column(name = "sTime")
    private long sTime;
    @Column(name = "eTime")
    private long eTime;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public void setLvDate(long lvDate) {
        this.lvDate = lvDate;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }
}
