package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.GenPwdModel;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Door password settings of the door groups (GenPwdModel rows, one per gno).
 */
public class GenPwdDao {

    public static void save(DbManager db, GenPwdModel model) {
        try {
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "GenPwdDao=>" + e.getMessage(), e);
        }
    }

    public static void deleteWithGno(DbManager db, String gno) {
        try {
            db.delete(GenPwdModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "GenPwdDao=>" + e.getMessage(), e);
        }
    }

    public static void deleteAll(DbManager db) {
        try {
            db.delete(GenPwdModel.class);
        } catch (Exception e) {
            Log.e("DATA", "GenPwdDao=>" + e.getMessage(), e);
        }
    }
}
