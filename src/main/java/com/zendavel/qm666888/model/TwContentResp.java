package com.zendavel.qm666888.model;

import com.zendavel.qm666888.act.playlist.model.TwVoteImgModel;

import java.util.List;

/**
 * The content of one message (text, pictures or video) with its sender, likes and products.
 */
public class TwContentResp extends EntityData {

    private static final long serialVersionUID = 146735475142514950L;

    private String mid;
    private String gno;
    private String oid;
    private String uNm;
    private String uHead;
    private String txt;
    private String video;
    private String vc;
    private String w;
    private String h;
    private String st;
    private String isLiked;
    private String likeCnt;
    private String cacheMode;
    private String promotionMid;
    private int sec;
    private int countDonwSec;
    private int changeSpeed;
    private int cacheSec;
    private int showRed;
    private List<String> imgs;
    private List<String> uNms;
    private List<String> promotionMaquees;
    private List<ProdsModel> prods;
    private TwContentExtModel ext;
    private TwVoteImgModel voteMsg;

    public String getMid() {
        return mid;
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

    public String getuNm() {
        return uNm;
    }

    public void setuNm(String uNm) {
        this.uNm = uNm;
    }

    public String getuHead() {
        return uHead;
    }

    public void setuHead(String uHead) {
        this.uHead = uHead;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getVideo() {
        return video;
    }

    public String getVc() {
        return vc;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public String getSt() {
        return st;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public String getCacheMode() {
        return cacheMode;
    }

    public String getPromotionMid() {
        return promotionMid;
    }

    public int getSec() {
        return sec;
    }

    public int getCountDonwSec() {
        return countDonwSec;
    }

    public int getChangeSpeed() {
        return changeSpeed;
    }

    public int getCacheSec() {
        return cacheSec;
    }

    public int getShowRed() {
        return showRed;
    }

    public void setShowRed(int showRed) {
        this.showRed = showRed;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<String> getuNms() {
        return uNms;
    }

    public List<String> getPromotionMaquees() {
        return promotionMaquees;
    }

    public void setPromotionMaquees(List<String> promotionMaquees) {
        this.promotionMaquees = promotionMaquees;
    }

    public List<ProdsModel> getProds() {
        return prods;
    }

    public TwContentExtModel getExt() {
        return ext;
    }

    public void setExt(TwContentExtModel ext) {
        this.ext = ext;
    }

    public TwVoteImgModel getVoteMsg() {
        return voteMsg;
    }

    public static TwContentResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TwContentResp.class);
    }

    public static String toJson(TwContentResp model) {
        return DataGson.getInstance().toJson(model);
    }
}
