package com.zendavel.qm666888.model.goods;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.liveroom.LRoomTag;
import com.zendavel.qm666888.model.msg.GMsg;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A product of a group. Its lists (imgs, tags, maps, skus) are stored as JSON text in pics,
 * tag, map and kinds; tp 1 marks an entry made from a news message.
 */
@Table(name = "SyGoods")
public class SyGoods extends EntityData {

    private static final long serialVersionUID = 32573406167431339L;

    @Column(name = "prodId")
    private String prodId;
    @Column(name = "gno")
    private String gno;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "con")
    private String con;
    @Column(name = "img")
    private String img;
    @Column(name = "pics")
    private String pics;
    @Column(name = "tag")
    private String tag;
    @Column(name = "map")
    private String map;
    @Column(name = "type")
    private String type;
    @Column(name = "kinds")
    private String kinds;
    @Column(name = "url")
    private String url;
    @Column(name = "lm")
    private String lm;
    @Column(name = "ls")
    private String ls;
    @Column(name = "prodUrl")
    private String prodUrl;
    @Column(name = "sid")
    private String sid;
    @Column(name = "sellerNm")
    private String sellerNm;
    @Column(name = "rateImg")
    private String rateImg;
    @Column(name = "vc")
    private String vc;
    @Column(name = "sec")
    private int sec;
    @Column(name = "shipping")
    private String shipping;
    @Column(name = "payWay")
    private String payWay;
    @Column(name = "isPublic")
    private String isPublic;
    @Column(name = "isShare")
    private String isShare;
    @Column(name = "isDiscount")
    private String isDiscount;
    @Column(name = "cutStatus")
    private String cutStatus;
    @Column(name = "openStatus")
    private String openStatus;
    @Column(name = "costPrice")
    private double costPrice;
    @Column(name = "suggestPrice")
    private double suggestPrice;
    @Column(name = "saleCnt")
    private int saleCnt;
    @Column(name = "storeCnt")
    private int storeCnt;
    @Column(name = "tp")
    private int tp;
    @Column(name = "isPlay")
    private int isPlay;
    private List<String> imgs = new ArrayList<String>(); // a good without pictures has none
    private List<LRoomTag> tags;
    private List<SyGoodsMap> maps;
    private List<Object> skus;
    private GMsg gMsg;
    private boolean showAllText;

    public String getProdId() {
        return prodId;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getOid() {
        return oid;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKinds(String kinds) {
        this.kinds = kinds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public String getSid() {
        return sid;
    }

    public String getSellerNm() {
        return sellerNm;
    }

    public String getRateImg() {
        return rateImg;
    }

    public String getVc() {
        return vc;
    }

    public int getSec() {
        return sec;
    }

    public String getShipping() {
        return shipping;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public String getCutStatus() {
        return cutStatus;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public double getSuggestPrice() {
        return suggestPrice;
    }

    public int getSaleCnt() {
        return saleCnt;
    }

    public int getStoreCnt() {
        return storeCnt;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<LRoomTag> getTags() {
        return tags;
    }

    public List<SyGoodsMap> getMaps() {
        return maps;
    }

    public List<Object> getSkus() {
        return skus;
    }

    public void setgMsg(GMsg gMsg) {
        this.gMsg = gMsg;
    }

    public boolean isShowAllText() {
        return showAllText;
    }

    public void setShowAllText(boolean showAllText) {
        this.showAllText = showAllText;
    }

    // Sold out: nothing left to buy or share
    public static boolean goodsIsEmpty(SyGoods goods) {
        return goods == null || goods.getStoreCnt() <= 0;
    }

    public static SyGoods fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SyGoods.class);
    }

    public static String toJson(SyGoods model) {
        return DataGson.getInstance().toJson(model);
    }
}
