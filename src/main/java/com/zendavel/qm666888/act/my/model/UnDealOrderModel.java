/*
 * Holds two integer counts, payNum and recNum, stored through xUtils in the UnDealOrderModel
 * table; fromJson builds one from a JSON string by handing it to the shared DataGson instance, and
 * the fields inherited from EntityData come along.
 */
package com.zendavel.qm666888.act.my.model;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UnDealOrderModel")
public class UnDealOrderModel extends EntityData {
    @Column(name = "payNum")
    private int payNum;
    @Column(name = "recNum")
    private int recNum;

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getRecNum() {
        return recNum;
    }

    public void setRecNum(int recNum) {
        this.recNum = recNum;
    }

    public static UnDealOrderModel fromJson(String json) {
        return DataGson.getInstance()
                .fromJson(json, UnDealOrderModel.class);
    }
}
