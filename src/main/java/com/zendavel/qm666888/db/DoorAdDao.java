package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.DoorAdModel;

import org.xutils.DbManager;

/**
 * Ads of the door groups (DoorAdModel rows).
 */
public class DoorAdDao {

    public static void saveDoor(DbManager db, DoorAdModel model) {
        try {
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "DoorAdDao=>" + e.getMessage(), e);
        }
    }

    public static void delDoorAll(DbManager db) {
        try {
            db.delete(DoorAdModel.class);
        } catch (Exception e) {
            Log.e("DATA", "DoorAdDao=>" + e.getMessage(), e);
        }
    }
}
