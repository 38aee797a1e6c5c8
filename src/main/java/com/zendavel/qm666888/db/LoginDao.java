package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.login.LoginResponse;

import org.xutils.DbManager;

/**
 * Login state: at most one LoginResponse row, the session of the user logged in now.
 */
public class LoginDao {

    /**
     * Replaces the stored session, so after a successful save only this login is kept.
     */
    public static void saveLoginInfo(DbManager db, LoginResponse login) {
        try {
            deleteLoginInfo(db);
            db.save(login);
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null when nobody is logged in or the query fails.
     */
    public static LoginResponse getLoginInfo(DbManager db) {
        try {
            return db.findFirst(LoginResponse.class);
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
            return null;
        }
    }

    public static void deleteLoginInfo(DbManager db) {
        try {
            db.delete(LoginResponse.class);
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Logged in means a stored session that carries an access token.
     */
    public static boolean isLogin(DbManager db) {
        String token = getToken(db);
        return token != null && token.length() > 0;
    }

    public static String getToken(DbManager db) {
        LoginResponse login = getLoginInfo(db);
        return login == null ? null : login.getAccess_token();
    }

    public static String getOpenId(DbManager db) {
        LoginResponse login = getLoginInfo(db);
        return login == null ? null : login.getOpenId();
    }

    /**
     * "Y" when the account is bound to WeChat.
     */
    public static String getIsBindWx(DbManager db) {
        LoginResponse login = getLoginInfo(db);
        return login == null ? null : login.getIsBindWxQm();
    }
}
