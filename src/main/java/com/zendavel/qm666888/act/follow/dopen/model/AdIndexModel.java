/*
 * xUtils table entity for the AdIndexModel table, with three string columns. The getter and setter
 * names differ from the field names: getGno and setGno back groupNo, and getIdxx and setIdxx back
 * indexCode. AdIndexDao queries and deletes by the gno column.
 */
package com.zendavel.qm666888.act.follow.dopen.model;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * AdIndexModel
 */
@Table(name = "AdIndexModel")
public class AdIndexModel extends EntityData {
    /**
     * Key column. AdIndexDao.saveItem deletes by this value before saving, so it stays unique per
     * row when saved that way.
     */
    @Column(name = "gno")
    private String groupNo;
    @Column(name = "index")
    private String index;
    /**
     * Stored under column idxx and reached only through getIdxx and setIdxx.
     */
    @Column(name = "idxx")
    private String indexCode;

    public String getGno() {
        return groupNo;
    }

    public void setGno(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIdxx() {
        return indexCode;
    }

    public void setIdxx(String indexCode) {
        this.indexCode = indexCode;
    }
}
