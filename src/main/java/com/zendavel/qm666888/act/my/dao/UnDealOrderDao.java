package com.zendavel.qm666888.act.my.dao;

import android.util.Log;

import com.zendavel.qm666888.act.my.model.UnDealOrderModel;

import org.xutils.DbManager;

/**
 * The counts of unhandled orders: at most one UnDealOrderModel row.
 */
public class UnDealOrderDao {

    public static void saveOrder(DbManager db, UnDealOrderModel model) {
        try {
            db.delete(UnDealOrderModel.class);
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "UnDealOrderDao=>" + e.getMessage(), e);
        }
    }
}
