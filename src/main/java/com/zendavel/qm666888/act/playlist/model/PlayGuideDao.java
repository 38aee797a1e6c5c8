/*
 * Stores and reads a PlayGuideModel record through an xUtils DbManager. save clears the table
 * before writing, so a successful save leaves just that record. Every database exception is logged
 * under tag DATA and swallowed.
 */
package com.zendavel.qm666888.act.playlist.model;

import android.util.Log;

import org.xutils.DbManager;

public class PlayGuideDao {

    public static void save(DbManager db, PlayGuideModel log) {
        try {
            // del catches its own errors, so a failed delete does not stop the save.
            del(db);
            db.save(log);
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
    }

    public static void del(DbManager db) {
        try {
            db.delete(PlayGuideModel.class);
        } catch (Exception e) {
            Log.e("DATA", "AppDao=>" + e.getMessage(), e);
        }
    }

    public static PlayGuideModel get(DbManager db) {
        try {
            return db.findFirst(PlayGuideModel.class);
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
            // Callers get null on any failure and must check for it.
            return null;
        }
    }

}
