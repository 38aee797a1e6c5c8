package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.TimeStamp;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Sync timestamps: one TimeStamp row per url (a request path or another key).
 */
public class AppDao {

    /**
     * Gives the lts stored under url, or "0" when there is none, so callers can parse it as a
     * number; null only when the query fails.
     */
    public static String getTimeStamp(DbManager db, String url) {
        try {
            TimeStamp ts = db.selector(TimeStamp.class).where("url", "=", url).findFirst();
            return ts == null || ts.getLts() == null ? "0" : ts.getLts();
        } catch (Exception e) {
            Log.e("DATA", "AppDao=>" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Keeps one value per url: the row stored under the same url is replaced.
     */
    public static void saveTimeStamp(DbManager db, TimeStamp ts) {
        try {
            delTimeStamp(db, ts.geturl());
            db.save(ts);
        } catch (Exception e) {
            Log.e("DATA", "AppDao=>" + e.getMessage(), e);
        }
    }

    public static void delTimeStamp(DbManager db, String url) {
        try {
            db.delete(TimeStamp.class, WhereBuilder.b("url", "=", url));
        } catch (Exception e) {
            Log.e("DATA", "AppDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Clears every timestamp.
     */
    public static void delTimeStamp(DbManager db) {
        try {
            db.delete(TimeStamp.class);
        } catch (Exception e) {
            Log.e("DATA", "AppDao=>" + e.getMessage(), e);
        }
    }
}
