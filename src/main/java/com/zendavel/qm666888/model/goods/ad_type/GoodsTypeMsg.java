/*
 * Holds one goods category entry for a category picker: an ID, a display name, a selected and an
 * unselected icon, and a selection flag that the screen can flip through setSelete. The public
 * fields and the getters and setters expose the same values, and instances are built from JSON
 * through fromJson.
 */
package com.zendavel.qm666888.model.goods.ad_type;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class GoodsTypeMsg extends EntityData {

    private static final long serialVersionUID = 8058986824068766106L;
    public String clId;//分类ID C10001
    public String cName;//除去商城类型,分类产品类型的商品名称
    public String icon;//logo小,选中的图片
    public String cIcon;//logo,未选中的图片
    public boolean isSelete;//是否选中

    public String getClId() {
        return clId;
    }

    public void setClId(String clId) {
        this.clId = clId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getcIcon() {
        return cIcon;
    }

    public void setcIcon(String cIcon) {
        this.cIcon = cIcon;
    }

    public boolean isSelete() {
        return isSelete;
    }

    public void setSelete(boolean seleted) {
        isSelete = seleted;
    }

    /**
     * Parses one JSON object into a new instance through the shared DataGson instance, so the JSON
     * keys must match the field names.
     */
    public static GoodsTypeMsg fromJson(String json){
        return DataGson.getInstance().fromJson(json,GoodsTypeMsg.class);
    }
}
