package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.login.LoginUser;

import org.xutils.DbManager;

/**
 * Profile of the logged-in user: at most one LoginUser row.
 */
public class UserProfileDao {

    /**
     * Replaces the stored profile and hands the same object back.
     */
    public static LoginUser saveLoginUserInfo(DbManager db, LoginUser user) {
        try {
            deleteLoginInfo(db);
            db.save(user);
        } catch (Exception e) {
            Log.e("DATA", "UserProfileDao=>" + e.getMessage(), e);
        }
        return user;
    }

    /**
     * Returns null when no profile is stored or the query fails.
     */
    public static LoginUser getLoginUserInfo(DbManager db) {
        try {
            return db.findFirst(LoginUser.class);
        } catch (Exception e) {
            Log.e("DATA", "UserProfileDao=>" + e.getMessage(), e);
            return null;
        }
    }

    public static void deleteLoginInfo(DbManager db) {
        try {
            db.delete(LoginUser.class);
        } catch (Exception e) {
            Log.e("DATA", "UserProfileDao=>" + e.getMessage(), e);
        }
    }
}
