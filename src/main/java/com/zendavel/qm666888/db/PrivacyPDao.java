package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.PrivacyPModel;

import org.xutils.DbManager;

/**
 * The privacy policy agreement: at most one PrivacyPModel row.
 */
public class PrivacyPDao {

    public static void savePrivacyP(DbManager db, PrivacyPModel model) {
        try {
            db.delete(PrivacyPModel.class);
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "PrivacyPDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null while the policy has not been agreed to.
     */
    public static PrivacyPModel getConfig(DbManager db) {
        try {
            return db.findFirst(PrivacyPModel.class);
        } catch (Exception e) {
            Log.e("DATA", "PrivacyPDao=>" + e.getMessage(), e);
            return null;
        }
    }
}
