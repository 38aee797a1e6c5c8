package com.zendavel.qm666888.act.chat.model;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * Product card carried in a chat message body.
 */
public class ProdModel extends EntityData {

    private static final long serialVersionUID = 393973640295505029L;

    private String prodId;
    private String prodName;
    private String prodImg;
    private String shareOpenId;
    private String topCont;
    private String topImg;
    private String bottomCont;
    private String bottomImg;

    public String getProdId() {
        return prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdImg() {
        return prodImg;
    }

    public String getShareOpenId() {
        return shareOpenId;
    }

    public String getTopCont() {
        return topCont;
    }

    public String getTopImg() {
        return topImg;
    }

    public String getBottomCont() {
        return bottomCont;
    }

    public String getBottomImg() {
        return bottomImg;
    }

    public static ProdModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, ProdModel.class);
    }
}
