package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.RcmLikeModel;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Recommended posts the user liked: one RcmLikeModel row per mid.
 */
public class RcmLikeDao {

    public static void saveRcmLike(DbManager db, RcmLikeModel model) {
        try {
            db.delete(RcmLikeModel.class, WhereBuilder.b("mid", "=", model.getMid()));
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "RcmLikeDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null when the post mid was not liked here.
     */
    public static RcmLikeModel getRcmLike(DbManager db, String mid) {
        try {
            return db.selector(RcmLikeModel.class).where("mid", "=", mid).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "RcmLikeDao=>" + e.getMessage(), e);
            return null;
        }
    }
}
