package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.tags.TagModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

/**
 * Post tags (TagModel rows) for the tag search.
 */
public class TagsDao {

    public static void saveData(DbManager db, TagModel tag) {
        try {
            db.save(tag);
        } catch (Exception e) {
            Log.e("DATA", "TagsDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Tags whose name contains str.
     */
    public static List<TagModel> searchByChar(DbManager db, String str) {
        try {
            List<TagModel> list = db.selector(TagModel.class).where("tagNm", "like", "%" + str + "%").findAll();
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            Log.e("DATA", "TagsDao=>" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    public static void delAllData(DbManager db) {
        try {
            db.delete(TagModel.class);
        } catch (Exception e) {
            Log.e("DATA", "TagsDao=>" + e.getMessage(), e);
        }
    }
}
