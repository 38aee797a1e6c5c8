package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.msg.DraftMsg;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Unsent input of a chat: one DraftMsg row per gno.
 */
public class DraftMsgDao {

    public static void save(DbManager db, DraftMsg draft) {
        try {
            deleteDraft(db, draft.getGno());
            db.save(draft);
        } catch (Exception e) {
            Log.e("DATA", "DraftMsgDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null when the chat has no draft.
     */
    public static DraftMsg getDraft(DbManager db, String gno) {
        try {
            return db.selector(DraftMsg.class).where("gno", "=", gno).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "DraftMsgDao=>" + e.getMessage(), e);
            return null;
        }
    }

    public static void deleteDraft(DbManager db, String gno) {
        try {
            db.delete(DraftMsg.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "DraftMsgDao=>" + e.getMessage(), e);
        }
    }
}
