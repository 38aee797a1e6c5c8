package com.zendavel.qm666888.act.goods.model;

import com.zendavel.qm666888.model.EntityData;

public class SuplierModel extends EntityData {

    private static final long serialVersionUID = -532120396665253807L;

    private String supplierId;
    private String supplierName;

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
