package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.model.group.BaseGroup;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoomTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Groups and chats (SyLR rows). A group is kept once per gno and gpTp: gpTp "60" door groups,
 * "70" chats, "80" broadcast chats, "100" recommended groups. isShow "N" hides a group from the
 * lists, st "N" marks one that is no longer usable. List queries give an empty list, never null.
 */
public class GpDao {

    // ---------- save and find

    /**
     * Replaces the row of the same gno and gpTp, and the one of that gno stored without gpTp (as a
     * group just made is).
     */
    public static void saveSyGp(DbManager db, SyLR gp) {
        try {
            db.delete(SyLR.class, WhereBuilder.b("gno", "=", gp.getGno())
                    .and(WhereBuilder.b("gpTp", "=", gp.getGpTp()).or("gpTp", "=", null)));
            db.save(gp);
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null when no group has this gno.
     */
    public static SyLR getSyGp(DbManager db, String gno) {
        return first(db, WhereBuilder.b("gno", "=", gno));
    }

    public static SyLR getSyGp(DbManager db, String gno, String gpTp) {
        return first(db, WhereBuilder.b("gno", "=", gno).and("gpTp", "=", gpTp));
    }

    public static boolean isExistGp(DbManager db, String gno) {
        try {
            return db.selector(SyLR.class).where("gno", "=", gno).count() > 0;
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * The single chat held with the user oid.
     */
    public static SyLR getGpByTargetOid(DbManager db, String oid) {
        return first(db, WhereBuilder.b("targetOid", "=", oid));
    }

    /**
     * Groups owned by the user uoid.
     */
    public static List<SyLR> getMyGpByOid(DbManager db, String uoid) {
        return list(db, WhereBuilder.b("oid", "=", uoid), null, false);
    }

    /**
     * True when the logged-in user owns a group.
     */
    public static boolean findMyLr(DbManager db) {
        try {
            return db.selector(SyLR.class).where(orOwner(db, WhereBuilder.b("beMineLive", "=", 1)))
                    .count() > 0;
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
            return false;
        }
    }

    // ---------- lists

    public static List<SyLR> findGpList(DbManager db, String gpTp) {
        return list(db, WhereBuilder.b("gpTp", "=", gpTp), null, false);
    }

    public static List<SyLR> findGpListWithLtAsc(DbManager db, String gpTp) {
        return list(db, WhereBuilder.b("gpTp", "=", gpTp), "lt", false);
    }

    public static List<SyLR> findGpListWithLtDesc(DbManager db, String gpTp) {
        return list(db, WhereBuilder.b("gpTp", "=", gpTp), "lt", true);
    }

    public static List<SyLR> findGpListWithNmAsc(DbManager db, String gpTp) {
        return list(db, WhereBuilder.b("gpTp", "=", gpTp), "nm", false);
    }

    public static List<SyLR> findGpListWithNmDesc(DbManager db, String gpTp) {
        return list(db, WhereBuilder.b("gpTp", "=", gpTp), "nm", true);
    }

    /**
     * Groups of one gpTp, highest rank first.
     */
    public static List<SyLR> findRcmGpList(DbManager db, String gpTp) {
        return list(db, WhereBuilder.b("gpTp", "=", gpTp), "rank", true);
    }

    /**
     * The shown chats ("70" and "80"), pinned first, then the latest.
     */
    public static List<SyLR> findChatGpList(DbManager db) {
        return topFirst(db, WhereBuilder.b("gpTp", "in", Arrays.asList(GpType.GP_TYPE_CHAT, GpType.GP_TYPE_SINGLE_CHAT)).and(shown()));
    }

    /**
     * Every shown group, pinned first, then the latest.
     */
    public static List<SyLR> findSyGp(DbManager db) {
        return topFirst(db, shown());
    }

    /**
     * Shown groups of one category; cata is a gno prefix such as "CS000".
     */
    public static List<SyLR> findSyGpWithCata(DbManager db, String cata) {
        return topFirst(db, WhereBuilder.b("gno", "like", cata + "%").and(shown()));
    }

    /**
     * Group chats in which the user is admin or owner (single chats are findSingleGp's).
     */
    public static List<SyLR> findAdminGp(DbManager db) {
        return list(db, WhereBuilder.b().and(mine(db)).and(WhereBuilder.b("targetOid", "=", null).or("targetOid", "=", "")),
                "lt", true);
    }

    /**
     * Single chats: those held with one other user.
     */
    public static List<SyLR> findSingleGp(DbManager db) {
        return list(db, single(), "lt", true);
    }

    /**
     * The user's groups ("70" chats that are not single chats).
     */
    public static List<SyLR> findMyGroupInLR(DbManager db) {
        return list(db, WhereBuilder.b("gpTp", "=", GpType.GP_TYPE_CHAT).and(WhereBuilder.b("targetOid", "=", null)
                .or("targetOid", "=", "")), "lt", true);
    }

    /**
     * The user's groups ("70") whose name contains str.
     */
    public static List<SyLR> getGroupSearchByChar(DbManager db, String str) {
        return list(db, WhereBuilder.b("gpTp", "=", GpType.GP_TYPE_CHAT).and("nm", "like", "%" + str + "%"), "lt", true);
    }

    /**
     * Chats ("70" and "80") whose name contains str.
     */
    public static List<SyLR> findMyChatNoLRForSearch(DbManager db, String str) {
        return list(db, WhereBuilder.b("gpTp", "in", Arrays.asList(GpType.GP_TYPE_CHAT, GpType.GP_TYPE_SINGLE_CHAT))
                .and("nm", "like", "%" + str + "%"), "lt", true);
    }

    /**
     * The chats of findAdminGp and findSingleGp whose name contains str.
     */
    public static List<SyLR> findMyChatNoOtherLRForSearch(DbManager db, String str) {
        return list(db, WhereBuilder.b("nm", "like", "%" + str + "%")
                .and(mine(db).or(single())), "lt", true);
    }

    // ---------- updates by gno

    public static void updateTop(DbManager db, String gno, String isTop) {
        update(db, gno, new KeyValue("isTop", isTop));
    }

    public static void updateTopGrp(DbManager db, String gno, String isTop) {
        update(db, gno, new KeyValue("isTop", isTop));
    }

    public static void updateGpNm(DbManager db, String gno, String nm) {
        update(db, gno, new KeyValue("nm", nm));
    }

    public static void updateName(DbManager db, String gno, String nm) {
        update(db, gno, new KeyValue("nm", nm));
    }

    public static void setGroupIco(DbManager db, String gno, String ico) {
        update(db, gno, new KeyValue("ico", ico));
    }

    public static void setGroupPushSt(DbManager db, String gno, String pushSt) {
        update(db, gno, new KeyValue("pushSt", pushSt));
    }

    public static void updategroupNotice(DbManager db, String gno, String notice) {
        update(db, gno, new KeyValue("notice", notice));
    }

    public static void updateReadCountGroup(DbManager db, String gno) {
        update(db, gno, new KeyValue("unRead", 0));
    }

    /**
     * Shows the group again in the lists.
     */
    public static void updateActiveGroupWithGno(DbManager db, String gno) {
        update(db, gno, new KeyValue("isShow", "Y"));
    }

    /**
     * Hides the group from the lists.
     */
    public static void updateInactiveGroup(DbManager db, String gno) {
        update(db, gno, new KeyValue("isShow", "N"));
    }

    /**
     * Marks the group no longer usable, as when its friend was removed.
     */
    public static void updateGroupInactiveSt(DbManager db, String gno) {
        update(db, gno, new KeyValue("st", "N"));
    }

    /**
     * Stores the group as given (last message, time) and shows it again.
     */
    public static void updateActiveGroup(DbManager db, SyLR gp) {
        gp.setIsShow("Y");
        saveSyGp(db, gp);
    }

    /**
     * Marks the group free to enter (ep "Y").
     */
    public static void updatePayment(DbManager db, String gno) {
        update(db, gno, new KeyValue("ep", "Y"));
    }

    public static void updatePaymentTips(DbManager db, String gno, String eTips, String tips, String eBtn, String tipsUrl) {
        update(db, gno, new KeyValue("eTips", eTips), new KeyValue("tips", tips),
                new KeyValue("eBtn", eBtn), new KeyValue("tipsUrl", tipsUrl));
    }

    public static void updateChooseTips(DbManager db, String gno, String isPassYx, String yxTips) {
        update(db, gno, new KeyValue("isPassYx", isPassYx), new KeyValue("yxTips", yxTips));
    }

    public static void updateServiceProId(DbManager db, String gno, String proId, String date) {
        update(db, gno, new KeyValue("serviceProId", proId), new KeyValue("serviceProDate", date));
    }

    /**
     * Replaces the stored tags of each listed tag's group.
     */
    public static void saveGpTag(DbManager db, List<LRoomTag> tags) {
        try {
            for (LRoomTag tag : tags) {
                db.delete(LRoomTag.class, WhereBuilder.b("gno", "=", tag.getGno()));
            }
            for (LRoomTag tag : tags) {
                db.save(tag);
            }
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
    }

    // ---------- deletes

    public static void deleteGroup(DbManager db, String gno) {
        delete(db, WhereBuilder.b("gno", "=", gno));
    }

    public static void deleteGp(DbManager db, String gno) {
        delete(db, WhereBuilder.b("gno", "=", gno));
    }

    public static void deleteGpWithGpType(DbManager db, String gno, String gpTp) {
        delete(db, WhereBuilder.b("gno", "=", gno).and("gpTp", "=", gpTp));
    }

    /**
     * Deletes every group of one gpTp.
     */
    public static void delAllDGp(DbManager db, String gpTp) {
        delete(db, WhereBuilder.b("gpTp", "=", gpTp));
    }

    /**
     * Deletes the promoted nearby groups (fromTg "Y").
     */
    public static void delTgGp(DbManager db) {
        delete(db, WhereBuilder.b("fromTg", "=", "Y"));
    }

    /**
     * Deletes the system-event chats of the previous token (tp "99").
     */
    public static void deleteSpeGroup(DbManager db) {
        delete(db, WhereBuilder.b("tp", "=", BaseGroup.SYS_TYPE_99));
    }

    public static void deleteAll(DbManager db) {
        try {
            db.delete(SyLR.class);
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
    }

    // ---------- helpers

    private static WhereBuilder shown() {
        return WhereBuilder.b("isShow", "=", null).or("isShow", "!=", "N");
    }

    private static WhereBuilder mine(DbManager db) {
        return orOwner(db, WhereBuilder.b("isAdmin", "=", "Y"));
    }

    /**
     * Adds "or owned by the logged-in user" to where, when a user is stored.
     */
    private static WhereBuilder orOwner(DbManager db, WhereBuilder where) {
        String oid = LoginDao.getOpenId(db);
        return oid == null ? where : where.or("oid", "=", oid);
    }

    private static WhereBuilder single() {
        return WhereBuilder.b("targetOid", "!=", null).and("targetOid", "!=", "");
    }

    private static SyLR first(DbManager db, WhereBuilder where) {
        try {
            return db.selector(SyLR.class).where(where).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
            return null;
        }
    }

    private static List<SyLR> list(DbManager db, WhereBuilder where, String orderBy, boolean desc) {
        try {
            Selector<SyLR> selector = db.selector(SyLR.class).where(where);
            if (orderBy != null) {
                selector.orderBy(orderBy, desc);
            }
            List<SyLR> list = selector.findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    private static List<SyLR> topFirst(DbManager db, WhereBuilder where) {
        try {
            List<SyLR> list = db.selector(SyLR.class).where(where)
                    .orderBy("isTop", true).orderBy("lt", true).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    private static void update(DbManager db, String gno, KeyValue... values) {
        try {
            db.update(SyLR.class, WhereBuilder.b("gno", "=", gno), values);
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
    }

    private static void delete(DbManager db, WhereBuilder where) {
        try {
            db.delete(SyLR.class, where);
        } catch (Exception e) {
            Log.e("DATA", "GpDao=>" + e.getMessage(), e);
        }
    }
}
