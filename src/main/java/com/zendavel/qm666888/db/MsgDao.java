package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.MsgBestModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Chat messages (GMsg rows) of the groups.
 * <ul>
 * <li>A sent message is kept once per gno and gmid. A message being sent is a temporary row kept
 * once per tmpid, with isCommitting "Y" while it is sent and "N" when sending failed; the server's
 * copy replaces it (delTempMsg, then saveGmsg).</li>
 * <li>The page queries take the messages of one gno, msgType ("gp", "sq", "di") and st ("Y"; a
 * locally deleted message has st "N"), older (ThanSmall) or newer (ThanBig, New) than an lts,
 * ordered by lts, latest first when desc. The Show variants leave out messages with isShow
 * "N". A count takes the desc flag of the page it sizes; the flag does not change the
 * count.</li>
 * </ul>
 * List queries give an empty list, never null.
 */
public class MsgDao {

    // ---------- save

    /**
     * Replaces the message of the same gno and gmid, keeping it deleted (st "N") when it was
     * deleted here; one without gmid is stored or updated by its row.
     */
    public static void saveGmsg(DbManager db, GMsg msg) {
        try {
            if (msg.getGmid() == null) {
                db.saveOrUpdate(msg);
                return;
            }
            GMsg old = first(db, WhereBuilder.b("gno", "=", msg.getGno()).and("gmid", "=", msg.getGmid()));
            if (old != null && "N".equals(old.getSt())) msg.setSt("N");
            db.delete(GMsg.class, WhereBuilder.b("gno", "=", msg.getGno()).and("gmid", "=", msg.getGmid()));
            db.save(msg);
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Replaces the temporary message of the same tmpid.
     */
    public static void saveTempGmsg(DbManager db, GMsg msg) {
        try {
            if (msg.getTmpid() == null) {
                db.saveOrUpdate(msg);
                return;
            }
            delTempMsg(db, msg.getTmpid());
            db.save(msg);
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Sets st of the message gmid ("N" deletes it locally).
     */
    public static void setGMsgSt(DbManager db, String gmid, String st) {
        try {
            db.update(GMsg.class, WhereBuilder.b("gmid", "=", gmid), new KeyValue("st", st));
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    // ---------- find

    public static GMsg getMsgGmid(DbManager db, String gmid) {
        return first(db, WhereBuilder.b("gmid", "=", gmid));
    }

    public static GMsg getMsgMid(DbManager db, String mid) {
        return first(db, WhereBuilder.b("mid", "=", mid));
    }

    /**
     * Every message of the group, oldest first.
     */
    public static List<GMsg> getAllMsg(DbManager db, String gno) {
        return list(db, WhereBuilder.b("gno", "=", gno), 0, 0, false);
    }

    /**
     * The latest message of the group (st "Y"), or null.
     */
    public static GMsg getLastestMsg(DbManager db, String gno) {
        return latest(db, WhereBuilder.b("gno", "=", gno).and("st", "=", "Y"));
    }

    /**
     * The latest message of the group that is shown (isShow not "N").
     */
    public static GMsg getLastGMsgWithShow(DbManager db, String gno) {
        return latest(db, WhereBuilder.b("gno", "=", gno).and("st", "=", "Y").and(shown()));
    }

    public static GMsg getLastestMsgByType(DbManager db, String gno, String msgType) {
        return latest(db, WhereBuilder.b("gno", "=", gno).and("msgType", "=", msgType).and("st", "=", "Y"));
    }

    /**
     * Messages of the group still being sent (isCommitting "Y").
     */
    public static List<GMsg> getUnCommitMsgs(DbManager db, String gno) {
        return list(db, WhereBuilder.b("gno", "=", gno).and("isCommitting", "=", "Y"), 0, 0, false);
    }

    /**
     * Messages of the group and tp (e.g. "10", "190", "230") still being sent.
     */
    public static List<GMsg> getUnCommitMsgs(DbManager db, String gno, String tp) {
        return list(db, WhereBuilder.b("gno", "=", gno).and("tp", "=", tp)
                .and("isCommitting", "=", "Y"), 0, 0, false);
    }

    /**
     * The temporary message tmpid of tp (every one of tp when tmpid is null), whether it is being
     * sent or failed, so that it can be sent again.
     */
    public static List<GMsg> getUnCommitMsgsWithTempId(DbManager db, String tp, String tmpid) {
        WhereBuilder where = WhereBuilder.b("tp", "=", tp).and("isCommitting", "!=", null);
        return list(db, tmpid == null ? where : where.and("tmpid", "=", tmpid), 0, 0, false);
    }

    // ---------- pages

    public static int getGMsgCntThanSmall(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, page(gno, msgType, st).and("lts", "<", lts));
    }

    public static int getGMsgCntThanBig(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, page(gno, msgType, st).and("lts", ">", lts));
    }

    public static int getShowGMsgCntThanSmall(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, page(gno, msgType, st).and("lts", "<", lts).and(shown()));
    }

    public static int getShowGMsgCntThanBig(DbManager db, String gno, String msgType, String st, long lts, boolean desc) {
        return count(db, page(gno, msgType, st).and("lts", ">", lts).and(shown()));
    }

    /**
     * At most rows messages older than lts, after skipping offset of them.
     */
    public static List<GMsg> getGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                     int offset, int rows, boolean desc) {
        return list(db, page(gno, msgType, st).and("lts", "<", lts), offset, rows, desc);
    }

    /**
     * At most rows messages newer than lts, after skipping offset of them.
     */
    public static List<GMsg> getNewGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                        int offset, int rows, boolean desc) {
        return list(db, page(gno, msgType, st).and("lts", ">", lts), offset, rows, desc);
    }

    public static List<GMsg> getShowGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                         int offset, int rows, boolean desc) {
        return list(db, page(gno, msgType, st).and("lts", "<", lts).and(shown()), offset, rows, desc);
    }

    public static List<GMsg> getNewShowGMsgByMsgTypeAndPage(DbManager db, String gno, String msgType, String st, long lts,
                                                            int offset, int rows, boolean desc) {
        return list(db, page(gno, msgType, st).and("lts", ">", lts).and(shown()), offset, rows, desc);
    }

    // ---------- delete

    public static void delTempMsg(DbManager db, String tmpid) {
        delete(db, WhereBuilder.b("tmpid", "=", tmpid));
    }

    public static void delAllMsgByGno(DbManager db, String gno) {
        delete(db, WhereBuilder.b("gno", "=", gno));
    }

    /**
     * Deletes the local placeholder message gmid (such as "virtual_id") of the group.
     */
    public static void delNewsMsg(DbManager db, String gmid, String gno) {
        delete(db, WhereBuilder.b("gmid", "=", gmid).and("gno", "=", gno));
    }

    // ---------- shared trips, kept apart in the MsgBestModel table

    public static void saveMsgShareLive(DbManager db, GMsg msg) {
        try {
            db.save(MsgBestModel.fromJson(GMsg.toJson(msg)));
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Number of stored shared trips with this gno and gmid.
     */
    public static long findMsgShareLive(DbManager db, String gno, String gmid) {
        try {
            return db.selector(MsgBestModel.class).where("gno", "=", gno).and("gmid", "=", gmid).count();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * The highest rank of the stored shared trips, 0 when there is none.
     */
    public static int getMsgShareLiveMaxRank(DbManager db) {
        try {
            MsgBestModel best = db.selector(MsgBestModel.class).orderBy("rank", true).findFirst();
            return best == null ? 0 : best.getRank();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
            return 0;
        }
    }

    // ---------- helpers

    private static WhereBuilder page(String gno, String msgType, String st) {
        return WhereBuilder.b("gno", "=", gno).and("msgType", "=", msgType).and("st", "=", st);
    }

    private static WhereBuilder shown() {
        return WhereBuilder.b("isShow", "=", null).or("isShow", "!=", "N");
    }

    private static GMsg first(DbManager db, WhereBuilder where) {
        try {
            return db.selector(GMsg.class).where(where).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
            return null;
        }
    }

    private static GMsg latest(DbManager db, WhereBuilder where) {
        try {
            return db.selector(GMsg.class).where(where).orderBy("lts", true).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
            return null;
        }
    }

    private static int count(DbManager db, WhereBuilder where) {
        try {
            return (int) db.selector(GMsg.class).where(where).count();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * rows 0 means no limit.
     */
    private static List<GMsg> list(DbManager db, WhereBuilder where, int offset, int rows, boolean desc) {
        try {
            Selector<GMsg> selector = db.selector(GMsg.class).where(where).orderBy("lts", desc);
            if (rows > 0) {
                selector.limit(rows).offset(offset);
            }
            List<GMsg> list = selector.findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    private static void delete(DbManager db, WhereBuilder where) {
        try {
            db.delete(GMsg.class, where);
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }
}
