package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.phonecontacts.NewInvite;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Friend requests received (NewInvite rows), one per requester oid.
 */
public class NewInviteDAO {

    public static void saveNewInvite(DbManager db, NewInvite invite) {
        try {
            delNewInvite(db, invite.getOid());
            db.save(invite);
        } catch (Exception e) {
            Log.e("DATA", "NewInviteDAO=>" + e.getMessage(), e);
        }
    }

    /**
     * The requests, latest first.
     */
    public static List<NewInvite> getNewInviteList(DbManager db) {
        try {
            List<NewInvite> list = db.selector(NewInvite.class).orderBy("id", true).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "NewInviteDAO=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * The pending requests: neither accepted (st "Y") nor rejected (st "N"), as NewFriView tells them.
     */
    public static long getNewInviteCount(DbManager db) {
        try {
            return db.selector(NewInvite.class).where(WhereBuilder.b("st", "=", null)
                    .or(WhereBuilder.b("st", "!=", "Y").and("st", "!=", "N"))).count();
        } catch (Exception e) {
            Log.e("DATA", "NewInviteDAO=>" + e.getMessage(), e);
            return 0;
        }
    }

    public static void delNewInvite(DbManager db, String oid) {
        try {
            db.delete(NewInvite.class, WhereBuilder.b("oid", "=", oid));
        } catch (Exception e) {
            Log.e("DATA", "NewInviteDAO=>" + e.getMessage(), e);
        }
    }
}
