/*
 * Stores group numbers in the xUtils table ChatOpenModel, each row holding one gno column besides
 * anything EntityData maps.
 */
package com.zendavel.qm666888.act.chat.model;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ChatOpenModel")
public class ChatOpenModel extends EntityData {

    @Column(name = "gno")
    private String gno;

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }
}
