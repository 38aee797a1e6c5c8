package com.zendavel.qm666888.model;

import com.zendavel.qm666888.act.goods.model.SuplierModel;

import java.util.List;

/**
 * Limits and suppliers offered when a product is created.
 */
public class CreateProdOptionsResp extends EntityData {

    private static final long serialVersionUID = -210255185243502094L;

    private String isProperty;
    private String maxAmt;
    private String maxStore;
    private List<SuplierModel> supplierList;

    public String getIsProperty() {
        return isProperty;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public String getMaxStore() {
        return maxStore;
    }

    public List<SuplierModel> getSupplierList() {
        return supplierList;
    }

    public static CreateProdOptionsResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, CreateProdOptionsResp.class);
    }
}
