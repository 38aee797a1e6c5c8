package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.OpenDTmModel;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Bluetooth door openings made offline, kept (lId, lts) to be reported again.
 */
public class OpenDTmDao {

    public static void save(DbManager db, OpenDTmModel model) {
        try {
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "OpenDTmDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Drops the opening made at lts.
     */
    public static void del(DbManager db, String lts) {
        try {
            db.delete(OpenDTmModel.class, WhereBuilder.b("lts", "=", lts));
        } catch (Exception e) {
            Log.e("DATA", "OpenDTmDao=>" + e.getMessage(), e);
        }
    }
}
