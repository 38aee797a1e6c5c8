package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.ad.AdData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

/**
 * Pop-up ads (AdData rows), each for a region (loc: a city, a province or "ALL").
 */
public class SyGgDao {

    public static void save(DbManager db, AdData ad) {
        try {
            db.save(ad);
        } catch (Exception e) {
            Log.e("DATA", "SyGgDao=>" + e.getMessage(), e);
        }
    }

    public static List<AdData> getAllAd(DbManager db, String loc) {
        try {
            List<AdData> list = db.selector(AdData.class).where("loc", "=", loc).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "SyGgDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * One ad of the region, or null.
     */
    public static AdData getAd(DbManager db, String loc) {
        try {
            return db.selector(AdData.class).where("loc", "=", loc).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "SyGgDao=>" + e.getMessage(), e);
            return null;
        }
    }

    public static void delAll(DbManager db) {
        try {
            db.delete(AdData.class);
        } catch (Exception e) {
            Log.e("DATA", "SyGgDao=>" + e.getMessage(), e);
        }
    }
}
