/*
 * Reads and writes AdIndexModel rows through an xUtils DbManager, using the gno column as the key.
 * saveItem deletes any row with the same gno before saving, so each gno is left with at most one
 * row. The read methods return null instead of an empty list. Every database error is caught and
 * logged, so none reaches the caller.
 */
package com.zendavel.qm666888.act.follow.dopen.db;

import android.util.Log;

import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * AdIndexDao
 */
public class AdIndexDao {

    /**
     * Returns the first row whose gno equals the argument. It returns null when nothing matches,
     * or when the query or the db call throws, because the catch takes any Exception.
     */
    public static AdIndexModel findItemList(DbManager db, String gno) {
        AdIndexModel mInviteCodeModels = null;
        try {
            List<AdIndexModel> mInviteCodeModelList = db.selector(AdIndexModel.class).where("gno", "=", gno).findAll();
            if (mInviteCodeModelList != null && mInviteCodeModelList.size() > 0)
                mInviteCodeModels = mInviteCodeModelList.get(0);
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>DContactModel", e);
        }
        return mInviteCodeModels;
    }


    /**
     * An empty table gives null, not an empty list, so callers must null-check before iterating.
     */
    public static List<AdIndexModel> gItemList(DbManager db) {
        List<AdIndexModel> mInviteCodeModels = null;
        try {
            mInviteCodeModels = db.selector(AdIndexModel.class).findAll();
            if (mInviteCodeModels == null || mInviteCodeModels.size() <= 0) return null;
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>DContactModel", e);
        }
        return mInviteCodeModels;
    }

    /**
     * A gno with no matching row deletes nothing and does not throw.
     */
    public static void delItemWithGno(DbManager db, String gno) {
        try {
            db.delete(AdIndexModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (DbException e) {
            Log.e("DATA", "DoorDao=>delDoorContactWithGno", e);
        }
    }

    public static void delAllData(DbManager db) {
        try {
            db.delete(AdIndexModel.class);
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Replaces the row for dcm's gno. delItemWithGno catches its own DbException, so a failed
     * delete still goes on to the save. A null dcm throws NullPointerException out of this method,
     * because only DbException is caught here.
     */
    public static void saveItem(DbManager db, AdIndexModel dcm) {
        try {
            delItemWithGno(db, dcm.getGno());
            db.save(dcm);
        } catch (DbException e) {
            Log.e("DATA", "DoorDao=>saveDoorContact", e);
        }
    }


}
