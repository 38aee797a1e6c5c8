package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.NewAdModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

/**
 * Start-up ads (NewAdModel rows).
 */
public class NewAdDao {

    public static void save(DbManager db, NewAdModel model) {
        try {
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "NewAdDao=>" + e.getMessage(), e);
        }
    }

    public static List<NewAdModel> getAds(DbManager db) {
        try {
            List<NewAdModel> list = db.findAll(NewAdModel.class);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "NewAdDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    public static void deleteAds(DbManager db) {
        try {
            db.delete(NewAdModel.class);
        } catch (Exception e) {
            Log.e("DATA", "NewAdDao=>" + e.getMessage(), e);
        }
    }
}
