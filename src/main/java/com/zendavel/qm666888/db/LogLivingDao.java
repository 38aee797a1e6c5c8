package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.logging.LogLiving;

import org.xutils.DbManager;

/**
 * Time spent in live groups: LogLiving rows with a day (lvDate), a start and an end.
 */
public class LogLivingDao {

    public static void save(DbManager db, LogLiving log) {
        try {
            db.save(log);
        } catch (Exception e) {
            Log.e("DATA", "LogLivingDao=>" + e.getMessage(), e);
        }
    }

    /**
     * The latest open record (no end yet) of the group gno on day date, or null.
     */
    public static LogLiving findCurrent(DbManager db, long date, String gno) {
        try {
            return db.selector(LogLiving.class).where("lvDate", "=", date).and("gno", "=", gno)
                    .and("eTime", "=", 0).orderBy("id", true).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "LogLivingDao=>" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Stores the end time of a record read by findCurrent.
     */
    public static void updateEndTime(DbManager db, LogLiving log) {
        try {
            db.update(log, "eTime");
        } catch (Exception e) {
            Log.e("DATA", "LogLivingDao=>" + e.getMessage(), e);
        }
    }
}
