/*
 * Keeps one LockShowVideoModel row per gno through an xUtils DbManager. saveItem first deletes
 * rows with the same gno and then saves. Lookups return null when no row is found. Database errors
 * are logged rather than thrown.
 */
package com.zendavel.qm666888.act.follow.dopen.db;

import android.util.Log;

import com.zendavel.qm666888.act.follow.dopen.model.LockShowVideoModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * LockShowVideoDao
 */
public class LockShowVideoDao {

    /**
     * Gives the first row matching gno, or null when there is no match or the query fails. Query
     * failures are caught as any Exception.
     */
    public static LockShowVideoModel findShowVideo(DbManager db, String gno) {
        LockShowVideoModel mInviteCodeModels = null;
        try {
            List<LockShowVideoModel> lockShowVideoModelList = db.selector(LockShowVideoModel.class).where("gno", "=", gno).findAll();
            if (lockShowVideoModelList != null && lockShowVideoModelList.size() > 0)
                mInviteCodeModels = lockShowVideoModelList.get(0);
        } catch (Exception e) {
            Log.e("DATA", "LockShowVideoModel=>LockShowVideoModel", e);
        }
        return mInviteCodeModels;
    }

    /**
     * Removes every row with this gno. A DbException is logged and swallowed.
     */
    public static void delWithGno(DbManager db, String gno) {
        try {
            db.delete(LockShowVideoModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (DbException e) {
            Log.e("DATA", "LockShowVideoModel=>LockShowVideoModel", e);
        }
    }

    public static void delAllData(DbManager db) {
        try {
            db.delete(LockShowVideoModel.class);
        } catch (Exception e) {
            Log.e("DATA", "LockShowVideoModel=>" + e.getMessage(), e);
        }
    }

    /**
     * Delete-then-save keeps a single row per gno. Because the delete swallows its own errors, the
     * save still runs after a failed delete. dcm must not be null.
     */
    public static void saveItem(DbManager db, LockShowVideoModel dcm) {
        try {
            delWithGno(db, dcm.getGno());
            db.save(dcm);
        } catch (DbException e) {
            Log.e("DATA", "LockShowVideoModel=>LockShowVideoModel", e);
        }
    }


}
