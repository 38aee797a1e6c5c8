package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.dopen.DContactModel;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Door access data of the door groups: doors (DoorModel, lts is the last opening), phone
 * contacts (DContactModel) and property staff (GpAdminsModel), each kept per gno.
 */
public class DoorDao {

    // ---------- doors

    public static void saveDoor(DbManager db, DoorModel door) {
        try {
            db.save(door);
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    public static List<DoorModel> findDoorListWithGno(DbManager db, String gno) {
        try {
            List<DoorModel> list = db.selector(DoorModel.class).where("gno", "=", gno).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * Records lts as the last opening of the door lId.
     */
    public static void updateDoor(DbManager db, String lId, long lts) {
        try {
            db.update(DoorModel.class, WhereBuilder.b("lId", "=", lId), new KeyValue("lts", lts));
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    public static void delDoorWithGno(DbManager db, String gno) {
        try {
            db.delete(DoorModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    public static void delDoorAll(DbManager db) {
        try {
            db.delete(DoorModel.class);
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    // ---------- phone contacts

    public static void saveDoorContact(DbManager db, DContactModel contact) {
        try {
            db.save(contact);
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    public static List<DContactModel> findDoorContactList(DbManager db, String gno) {
        try {
            List<DContactModel> list = db.selector(DContactModel.class).where("gno", "=", gno).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    public static void delDoorContactWithGno(DbManager db, String gno) {
        try {
            db.delete(DContactModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    public static void delDoorContactAll(DbManager db) {
        try {
            db.delete(DContactModel.class);
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    // ---------- property staff

    public static void saveDoorMg(DbManager db, GpAdminsModel admin) {
        try {
            db.save(admin);
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }

    public static List<GpAdminsModel> findDoorMgList(DbManager db, String gno) {
        try {
            List<GpAdminsModel> list = db.selector(GpAdminsModel.class).where("gno", "=", gno).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    public static void delDoorMgWithGno(DbManager db, String gno) {
        try {
            db.delete(GpAdminsModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "DoorDao=>" + e.getMessage(), e);
        }
    }
}
