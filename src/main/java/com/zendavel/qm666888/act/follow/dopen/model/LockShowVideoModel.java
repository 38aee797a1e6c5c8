/*
 * xUtils table entity for LockShowVideoModel, mapping a gno key and an isShowAfterOpen flag.
 * LockShowVideoDao finds, deletes and replaces rows by the gno column.
 */
package com.zendavel.qm666888.act.follow.dopen.model;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * LockShowVideoModel
 */
@Table(name = "LockShowVideoModel")
public class LockShowVideoModel extends EntityData {
    /**
     * Key column. LockShowVideoDao.saveItem keeps one row per value.
     */
    @Column(name = "gno")
    private String groupNo;
    /**
     * The flag is kept as a String column, so readers compare it as text, not as a boolean.
     */
    @Column(name = "isShowAfterOpen")
    private String isShowAfterOpen;

    public String getGno() {
        return groupNo;
    }

    public void setGno(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getIsShowAfterOpen() {
        return isShowAfterOpen;
    }

    public void setIsShowAfterOpen(String isShowAfterOpen) {
        this.isShowAfterOpen = isShowAfterOpen;
    }
}
