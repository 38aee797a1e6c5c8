package com.zendavel.qm666888.model.TsComment;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class TsCommentRes extends EntityData {

    private static final long serialVersionUID = 477137891854436732L;

    private List<TsComment> datas;
    private String nextLts;

    public List<TsComment> getDatas() {
        return datas;
    }

    public String getNextLts() {
        return nextLts;
    }

    public static TsCommentRes fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TsCommentRes.class);
    }
}
