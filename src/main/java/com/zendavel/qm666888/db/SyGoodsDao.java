package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.goods.SyGoods;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Goods of the groups (SyGoods rows), one per gno and prodId.
 */
public class SyGoodsDao {

    public static void saveSyGood(DbManager db, SyGoods goods) {
        try {
            db.delete(SyGoods.class, WhereBuilder.b("gno", "=", goods.getGno()).and("prodId", "=", goods.getProdId()));
            db.save(goods);
        } catch (Exception e) {
            Log.e("DATA", "SyGoodsDao=>" + e.getMessage(), e);
        }
    }

    /**
     * The goods of the group; an empty prodId gives all of them.
     */
    public static List<SyGoods> getGoodsByGno(DbManager db, String gno, String prodId) {
        try {
            WhereBuilder where = WhereBuilder.b("gno", "=", gno);
            if (prodId != null && prodId.length() > 0) {
                where.and("prodId", "=", prodId);
            }
            List<SyGoods> list = db.selector(SyGoods.class).where(where).findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "SyGoodsDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }
}
