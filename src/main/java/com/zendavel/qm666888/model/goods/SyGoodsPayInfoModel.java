package com.zendavel.qm666888.model.goods;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * What a product payment message carries.
 */
public class SyGoodsPayInfoModel extends EntityData {

    private static final long serialVersionUID = -168674020787625559L;

    private String orderId;
    private String prodId;
    private String recOpenId;
    private String skuId;
    private String isCoin;
    private Double amt;

    public String getOrderId() {
        return orderId;
    }

    public String getProdId() {
        return prodId;
    }

    public String getRecOpenId() {
        return recOpenId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getIsCoin() {
        return isCoin;
    }

    public Double getAmt() {
        return amt;
    }

    public static SyGoodsPayInfoModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SyGoodsPayInfoModel.class);
    }
}
