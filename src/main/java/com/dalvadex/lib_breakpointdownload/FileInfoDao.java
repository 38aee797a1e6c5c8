package com.dalvadex.lib_breakpointdownload;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

import java.util.List;

/**
 * FileInfo rows, one per download id (gmid).
 */
public class FileInfoDao {

    private static final String TAG = "FileInfoDao";

    public static List<FileInfo> get(DbManager db, String gmid) {
        try {
            return db.selector(FileInfo.class).where("gmid", "=", gmid).findAll();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static boolean isExits(DbManager db, String gmid) {
        List<FileInfo> list = get(db, gmid);
        return list != null && !list.isEmpty();
    }

    public static void insert(DbManager db, FileInfo info) {
        try {
            db.save(info);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void updateNow(DbManager db, String gmid, int now) {
        update(db, gmid, new KeyValue("now", now));
    }

    public static void updateFinished(DbManager db, String gmid, String finished) {
        update(db, gmid, new KeyValue("finished", finished));
    }

    public static void delete(DbManager db, String gmid) {
        try {
            db.delete(FileInfo.class, WhereBuilder.b("gmid", "=", gmid));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private static void update(DbManager db, String gmid, KeyValue value) {
        try {
            db.update(FileInfo.class, WhereBuilder.b("gmid", "=", gmid), value);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
