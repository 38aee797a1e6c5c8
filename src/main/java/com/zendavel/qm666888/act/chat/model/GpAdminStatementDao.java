/*
 * Static helpers that save, query and delete GpAdminStatementModel rows through an xUtils
 * DbManager. Every method catches any exception and only logs it, so callers never see a failure;
 * the query methods then return null.
 */
package com.zendavel.qm666888.act.chat.model;

import android.util.Log;

import java.util.List;

import org.xutils.DbManager;

public class GpAdminStatementDao {

    public static void saveGmsg(DbManager db, GpAdminStatementModel model) {
        try {
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
    }


    /**
     * Returns the rows whose gno equals the given value, or null when the query throws.
     */
    public static List<GpAdminStatementModel> getStatement(DbManager db,String gno) {
        List<GpAdminStatementModel> list=null;
        try {
            list=db.selector(GpAdminStatementModel.class).where("gno","=",gno).findAll();
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
        return list;
    }


    /**
     * Returns every stored row regardless of group, or null when the query throws.
     */
    public static List<GpAdminStatementModel> getStatement(DbManager db) {
        List<GpAdminStatementModel> list=null;
        try {
            list=db.selector(GpAdminStatementModel.class).findAll();
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
        return list;
    }

    /**
     * Removes all rows of the table, not only those of one group.
     */
    public static void delAllData(DbManager db) {
        try {
            db.delete(GpAdminStatementModel.class);
        } catch (Exception e) {
            Log.e("DATA", "RcmLikeModel=>" + e.getMessage(), e);
        }
    }
}
