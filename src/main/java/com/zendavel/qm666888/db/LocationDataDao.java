package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.location.LocationData;

import org.xutils.DbManager;

/**
 * Located positions (LocationData rows).
 */
public class LocationDataDao {

    public static void save(DbManager db, LocationData data) {
        try {
            db.save(data);
        } catch (Exception e) {
            Log.e("DATA", "LocationDataDao=>" + e.getMessage(), e);
        }
    }

    /**
     * The position with the latest lts, or null.
     */
    public static LocationData getLatestLocation(DbManager db) {
        try {
            return db.selector(LocationData.class).orderBy("lts", true).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "LocationDataDao=>" + e.getMessage(), e);
            return null;
        }
    }

    public static void delAllData(DbManager db) {
        try {
            db.delete(LocationData.class);
        } catch (Exception e) {
            Log.e("DATA", "LocationDataDao=>" + e.getMessage(), e);
        }
    }
}
