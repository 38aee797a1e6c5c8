package com.zendavel.qm666888.model.goods;

import com.zendavel.qm666888.model.EntityData;

public class SyGoodsMap extends EntityData {

    private static final long serialVersionUID = 514491169745587967L;

    private String nm;

    public String getNm() {
        return nm;
    }

}
