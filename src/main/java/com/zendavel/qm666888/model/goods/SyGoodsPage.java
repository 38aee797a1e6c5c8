package com.zendavel.qm666888.model.goods;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class SyGoodsPage extends EntityData {

    private static final long serialVersionUID = 356062025913267513L;

    private List<SyGoods> prods;

    public List<SyGoods> getProds() {
        return prods;
    }

    public static SyGoodsPage fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SyGoodsPage.class);
    }
}
