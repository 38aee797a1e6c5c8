/*
 * Holds two counts, payNum and recNum, as xUtils columns on top of BaseGroup. It converts to and
 * from JSON through the shared DataGson instance, and sorts by the rank that BaseGroup's getRank
 * supplies.
 */
package com.zendavel.qm666888.model.mine;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.group.BaseGroup;

import org.xutils.db.annotation.Column;

public class UnHdlerOrderNum extends BaseGroup implements Comparable<UnHdlerOrderNum>{

    private static final long serialVersionUID = 5061506525938070707L;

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

    public static UnHdlerOrderNum fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, UnHdlerOrderNum.class);
    }

    public static String toJson(UnHdlerOrderNum model){
        return DataGson.getInstance().toJson(model);
    }

    // 按 rank 从大到小排序
    @Override
    public int compareTo(UnHdlerOrderNum model) {
        // Subtracts this object's rank from the other's. For example, this rank 5 against another
        // rank 2 gives 2 - 5 = -3, so this object sorts first; equal ranks give 0 and keep no
        // further order.
        return model.getRank() - getRank();
    }
}
