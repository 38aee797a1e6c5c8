/*
 * Stores TgModel rows in the xUtils database as a single-entry table. saveTg wipes the whole table
 * before saving, so a successful save leaves only the new row. Reads return null for an empty
 * table, and every error is logged rather than thrown.
 */
package com.zendavel.qm666888.act.follow.dopen.db;

import android.util.Log;

import com.zendavel.qm666888.act.follow.dopen.model.TgModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * TgDao
 */
public class TgDao {

    /**
     * Returns null both when the table is empty and when the query throws.
     */
    public static List<TgModel> gTgList(DbManager db) {
        List<TgModel> mInviteCodeModels = null;
        try {
            mInviteCodeModels = db.selector(TgModel.class).findAll();
            if (mInviteCodeModels == null || mInviteCodeModels.size() <= 0) return null;
        } catch (Exception e) {
            Log.e("DATA", "TgModel=>TgModel", e);
        }
        return mInviteCodeModels;
    }

    public static void delAllData(DbManager db) {
        try {
            db.delete(TgModel.class);
        } catch (Exception e) {
            Log.e("DATA", "TgModel=>" + e.getMessage(), e);
        }
    }

    /**
     * delAllData swallows its own errors, so the save runs even if clearing failed, and in that
     * case old rows may remain.
     */
    public static void saveTg(DbManager db,TgModel tgModel) {
        try {
            delAllData(db);
            db.save(tgModel);
        } catch (DbException e) {
            Log.e("DATA", "TgModel=>TgModel", e);
        }
    }

}
