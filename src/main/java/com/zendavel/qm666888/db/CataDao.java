package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.group.CataModel;

import org.xutils.DbManager;

/**
 * Group categories (CataModel rows).
 */
public class CataDao {

    public static void save(DbManager db, CataModel cata) {
        try {
            db.save(cata);
        } catch (Exception e) {
            Log.e("DATA", "CataDao=>" + e.getMessage(), e);
        }
    }

    public static void deleteAll(DbManager db) {
        try {
            db.delete(CataModel.class);
        } catch (Exception e) {
            Log.e("DATA", "CataDao=>" + e.getMessage(), e);
        }
    }
}
