/*
 * Keeps ChatOpenModel rows in an xUtils DbManager table. saveItem empties the table before saving
 * its one item, and findShowVideo returns the first row it finds. Database errors are logged under
 * the DATA tag and swallowed rather than thrown.
 */
package com.zendavel.qm666888.act.chat.db;

import android.util.Log;

import com.zendavel.qm666888.act.chat.model.ChatOpenModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class ChatOpenDao {

    public static void delAllData(DbManager db) {
        try {
            db.delete(ChatOpenModel.class);
        } catch (Exception e) {
            Log.e("DATA", "ChatOpenModel=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null in three cases: the table is empty, the selector returns null, or the query
     * throws.
     */
    public static ChatOpenModel findShowVideo(DbManager db) {

        try {
            List<ChatOpenModel> logins = db.selector(ChatOpenModel.class).findAll();
            if (logins != null && logins.size() > 0) {
                return logins.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("DATA", "ChatOpenModel=>" + "ChatOpenModel", e);
        }
        return null;
    }

    public static void saveItem(DbManager db, ChatOpenModel chatOpenModel) {
        try {
            // delAllData catches its own failures, so the save still runs after a failed delete.
            delAllData(db);
            db.save(chatOpenModel);

        } catch (DbException e) {
            Log.e("DATA", "ChatOpenModel=>" + "ChatOpenModel", e);
        }
    }
}
