package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.group.SuperGpModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

/**
 * SuperGpModel rows: group numbers listed under a superType such as "topGnos".
 */
public class SuperGpModelDao {

    /**
     * The rows of superType tp; an empty list when there is none.
     */
    public static List<SuperGpModel> getAllWithTp(DbManager db, String tp) {
        try {
            List<SuperGpModel> list = db.selector(SuperGpModel.class).where("superType", "=", tp).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "SuperGpModelDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }
}
