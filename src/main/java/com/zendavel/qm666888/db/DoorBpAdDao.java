package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.DoorBpAdModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Messages shown when a door opens (DoorBpAdModel rows) per door group, of the kinds tp "bp"
 * (random), "def" (default) and "msa" (set by the admins).
 */
public class DoorBpAdDao {

    public static void saveAd(DbManager db, DoorBpAdModel model) {
        try {
            db.save(model);
        } catch (Exception e) {
            Log.e("DATA", "DoorBpAdDao=>" + e.getMessage(), e);
        }
    }

    /**
     * The messages of kind tp of the group, in stored order.
     */
    public static List<DoorBpAdModel> findAllAdList(DbManager db, String gno, String tp) {
        try {
            List<DoorBpAdModel> list = db.selector(DoorBpAdModel.class).where("gno", "=", gno)
                    .and("tp", "=", tp).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "DoorBpAdDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * The same messages as findAllAdList, for the group list.
     */
    public static List<DoorBpAdModel> findListAdList(DbManager db, String gno, String tp) {
        return findAllAdList(db, gno, tp);
    }

    public static void delAdWithGno(DbManager db, String gno) {
        try {
            db.delete(DoorBpAdModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "DoorBpAdDao=>" + e.getMessage(), e);
        }
    }

    public static void delAdWithGnoMid(DbManager db, String gno, String mid, String tp) {
        try {
            db.delete(DoorBpAdModel.class, WhereBuilder.b("gno", "=", gno).and("mid", "=", mid).and("tp", "=", tp));
        } catch (Exception e) {
            Log.e("DATA", "DoorBpAdDao=>" + e.getMessage(), e);
        }
    }
}
