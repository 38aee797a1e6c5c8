package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.wx.WxProgramModel;

import org.xutils.DbManager;

/**
 * The cached WeChat mini program key: at most one WxProgramModel row.
 */
public class WxProgramDao {

    public static void saveLoginInfo(DbManager db, WxProgramModel model) {
        try {
            db.delete(WxProgramModel.class);
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "WxProgramDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null when nothing is cached.
     */
    public static WxProgramModel getLocalData(DbManager db) {
        try {
            return db.findFirst(WxProgramModel.class);
        } catch (Exception e) {
            Log.e("DATA", "WxProgramDao=>" + e.getMessage(), e);
            return null;
        }
    }
}
