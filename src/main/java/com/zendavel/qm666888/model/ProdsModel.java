package com.zendavel.qm666888.model;

import java.util.List;

/**
 * A product offered in a group or a message.
 */
public class ProdsModel extends EntityData {

    private static final long serialVersionUID = -410135911264295030L;

    private String prodId;
    private String nm;
    private String prodPic;
    private String price;
    private String oPrice;
    private String tp;
    private String st;
    private String gno;
    private String gnm;
    private String canBuy;
    private String cantBuyTips;
    private String maxLimit;
    private String redeemRule;
    private String saleCont;
    private String prodTips1;
    private String prodTips2;
    private int cnt;
    private int saleCnt;
    private List<String> maquees;
    private List<String> types;
    // picked in a product list; not from the server
    private boolean choose;

    public String getProdId() {
        return prodId;
    }

    public String getNm() {
        return nm;
    }

    public String getProdPic() {
        return prodPic;
    }

    public String getPrice() {
        return price;
    }

    public String getoPrice() {
        return oPrice;
    }

    public String getTp() {
        return tp;
    }

    public String getSt() {
        return st;
    }

    public String getGno() {
        return gno;
    }

    public String getGnm() {
        return gnm;
    }

    public String getCanBuy() {
        return canBuy;
    }

    public String getCantBuyTips() {
        return cantBuyTips;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public String getRedeemRule() {
        return redeemRule;
    }

    public String getSaleCont() {
        return saleCont;
    }

    public String getProdTips1() {
        return prodTips1;
    }

    public String getProdTips2() {
        return prodTips2;
    }

    public int getCnt() {
        return cnt;
    }

    public int getSaleCnt() {
        return saleCnt;
    }

    public List<String> getMaquees() {
        return maquees;
    }

    public List<String> getTypes() {
        return types;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public static ProdsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, ProdsModel.class);
    }
}
