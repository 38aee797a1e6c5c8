package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.AppConfig;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Local settings: one AppConfig row per confKey.
 */
public class SyConfigDao {

    /**
     * Returns the value stored under key, or null when there is none.
     */
    public static String getData(DbManager db, String key) {
        try {
            AppConfig config = db.selector(AppConfig.class).where("confKey", "=", key).findFirst();
            return config == null ? null : config.getConfVal();
        } catch (Exception e) {
            Log.e("DATA", "SyConfigDao=>" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Replaces the value stored under the same key.
     */
    public static void save(DbManager db, AppConfig config) {
        try {
            delete(db, config.getConfKey());
            db.save(config);
        } catch (Exception e) {
            Log.e("DATA", "SyConfigDao=>" + e.getMessage(), e);
        }
    }

    public static void delete(DbManager db, String key) {
        try {
            db.delete(AppConfig.class, WhereBuilder.b("confKey", "=", key));
        } catch (Exception e) {
            Log.e("DATA", "SyConfigDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Clears every setting.
     */
    public static void delete(DbManager db) {
        try {
            db.delete(AppConfig.class);
        } catch (Exception e) {
            Log.e("DATA", "SyConfigDao=>" + e.getMessage(), e);
        }
    }
}
