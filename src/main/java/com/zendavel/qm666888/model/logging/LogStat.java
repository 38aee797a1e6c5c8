/*
 * Describes one row of the xUtils table LogStat, binding an id key, the gno text and two long
 * values, lvDate and lvTime, to same-named columns, with plain accessors.
 */
package com.zendavel.qm666888.model.logging;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LogStat")
public class LogStat {
    /**
     * 主键
     */
    @Column(name = "id", isId = true)
    protected long id;
    
    /**
     * 购物卡编号
     */
    @Column(name = "gno")
    private String gno;

    /**
     * 日期，yyyyMMdd
     */
    @Column(name = "lvDate")
    private long lvDate;

    /**
     * 最后操作时间点
     */
    @Column(name = "lvTime")
    private long lvTime;

    
    /**
     * The id column is flagged isId, so this value is the key xUtils uses to identify the row.
     */
    public long getId() {
        return id;
    }

    
    public void setId(long id) {
        this.id = id;
    }

    public String getGno() {
        return gno;
    }

    
    public void setGno(String gno) {
        this.gno = gno;
    }

    
    public long getLvDate() {
        return lvDate;
    }

    
    public void setLvDate(long lvDate) {
        this.lvDate = lvDate;
    }

    
    public long getLvTime() {
        return lvTime;
    }

    
    public void setLvTime(long lvTime) {
        this.lvTime = lvTime;
    }

}
