package com.zendavel.qm666888.model.ad;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A group activity carried in a chat message body.
 */
public class GpFuncModel extends EntityData {

    private static final long serialVersionUID = 149256452159477248L;

    private String funcNm;
    private String img;
    private String shareImg;

    public String getFuncNm() {
        return funcNm;
    }

    public String getImg() {
        return img;
    }

    public String getShareImg() {
        return shareImg;
    }

    public static GpFuncModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpFuncModel.class);
    }
}
