/*
 * Local storage for TsComment rows through an xUtils DbManager fetched from MyApp.daoConfig on
 * each call. Writers save one row or delete all rows, and readers query by iid, newest first.
 * Every method catches any exception and logs it, and the readers then return null.
 */
package com.zendavel.qm666888.act.rec.dao;

import android.util.Log;

import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.TsComment.TsComment;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class TScommentDao {

    // 保存评论
    public static void saveTScomment(TsComment bean) {
        DbManager dbManager = x.getDb(MyApp.daoConfig);
        try {
            // Errors are logged and swallowed, so the caller cannot tell whether the row was
            // stored.
            dbManager.save(bean);
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    // 删除全部评论
    public static void delAllTScomment() {
        DbManager dbManager = x.getDb(MyApp.daoConfig);

        try {
            // A null condition deletes every TsComment row.
            dbManager.delete(TsComment.class, null);
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    /**
     * 获取iid不大于maxiid的评论
     *
     * @param maxiid 最大iid
     * @return list
     */
    public static List<TsComment> getTScomment(long maxiid) {
        DbManager dbManager = x.getDb(MyApp.daoConfig);

        try {
            // Returns rows in descending iid order, so the largest qualifying iid comes first.
            return dbManager.selector(TsComment.class)
                    .where("iid", "<=", maxiid).orderBy("iid", false).findAll();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 拉取第id页 每页20条
     */
    public static List<TsComment> getNextTScomment(long id) {
        DbManager dbManager = x.getDb(MyApp.daoConfig);

        try {
            // Page id covers iids in (20*(id-1), 20*id]; for example, id 3 gives iids 41 to 60,
            // largest first. Where iids are missing, a page has fewer than 20 rows.
            return dbManager.selector(TsComment.class)
                    .where("iid", "<=", 20 * id)
                    .and("iid", ">", 20 * (id - 1)).orderBy("iid", false)
                    .findAll();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 获取iid最小的评论
     */
    public static TsComment getMinIidGMs() {

        List<TsComment> list;
        DbManager dbManager = x.getDb(MyApp.daoConfig);
        try {
            // Loads every row sorted by descending iid and takes the last one, so the whole table
            // is read to find the smallest iid; an empty table gives null.
            list = dbManager.selector(TsComment.class).orderBy("iid", false).findAll();
            if (list != null && list.size() > 0) {
                return list.get(list.size() - 1);
            }
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
        return null;
    }

}
