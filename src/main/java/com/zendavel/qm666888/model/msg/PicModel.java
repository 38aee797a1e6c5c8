/*
 * Gathers everything for one uploaded picture or post, including text, coordinates, image lists,
 * video fields, ad fields and live-room settings, as a plain object. It has no table mapping and
 * converts to and from JSON through the shared DataGson instance. The key list above gives sample
 * values for part of the fields; the rest are declared further down.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * 上传图片对象
 * @ClassName: PicModel
 * @PackageName: com.zendavel.qm666888.model.msg
 */
public class PicModel extends EntityData {

    /**
     * Fixes the Java serialization identity of this class, so changing it breaks reading objects
     * serialized before.
     */
    private static final long serialVersionUID = 188520002398252139L;

    /**
     * lat : 0 //维度
     * con : //描述内容
     * oid : //oid 本地图片的oid 为空
     * sid : //操作号
     * pc : //发送号
     * imgs : [xxx.w300,xxx.w800] //截取wwww以后的路径 网络图片路径 为空
     * amt : 1200 //好友可见黄豆
     * lng : 0 //经度
     * str : //str 审核不通过的照片
     * tgs : //标签
     * tm : //tm 该动态的标识
     * size : 185324 //文件大小字节
     * locateNm : //所在城市
     * ct: //ct
     * h: //height高
     * w: //width宽
     */

    private double lat;
    private String con;
    private String oid;
    private String sid;
    private String pc;
    private List<String> paths; //获取到本地图片选路径后
    private List<String> imgs;  //返回url路径
    /**
     * amt, size, h and w are Strings, so a value such as 1200 or 185324 is held as text and must
     * be parsed before any arithmetic.
     */
    private String amt;
    /**
     * lat and lng are doubles that start at 0.0, so an unset position and an explicit 0 look the
     * same.
     */
    private double lng;
    private String str;
    private String tgs;
    private String tm;
    private String size;
    private String locateNm;
    private String ct;
    private String h;
    private String w;
    private String myReward;
    private String offPrice;

    /**发送 0 待发送,1 已发送,2删除 **/
    private String sta;

    /**
     * fvr, mid, lts, st and ults reuse field names from BaseGMsg. PicModel does not extend it, so
     * values pass between the two only when copied explicitly.
     */
    private long fvr;
    private String mid;
    private long lts;
    private String st;
    private long ults;
    private String ext;

    private String des;
    private String dist;
    //距离单位
    private String tp;

    //广告位标题
    private String adTips;
    //广告位url
    private String adUrl;
    //广告位微信、QQ编号
    private String remark;

    private String gno;

    /**
     * sec is an int that starts at 0 until set.
     */
    private int sec;
    private String video;
    private String vc;

    //1：唤醒  0:不起作用 2的时候 video是视频id
    private String isWakeup;
    //显示全部还是收起个人账号消息 0：展开 1：收回
    private boolean isShowAllText;

    /**
     * maquees stays null until set; no empty list is created here.
     */
    private List<String> maquees;

    //文件路径
    private String fileNm;
    private String liveGno;
    //0启用直播间 其他关闭
    private String isLive;

    /**
     * prodIds is a single String, not a list.
     */
    private String prodIds;

    /**
     * addKmVideo starts false.
     */
    private boolean addKmVideo;

    public boolean isAddKmVideo() {
        return addKmVideo;
    }

    public void setAddKmVideo(boolean addKmVideo) {
        this.addKmVideo = addKmVideo;
    }

    public void setProdIds(String prodIds) {
        this.prodIds = prodIds;
    }

    public String getProdIds() {
        return prodIds;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public void setLocateNm(String locateNm) {
        this.locateNm = locateNm;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdTips() {
        return adTips;
    }

    public void setAdTips(String adTips) {
        this.adTips = adTips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getMyReward() {
        return myReward;
    }

    public void setMyReward(String myReward) {
        this.myReward = myReward;
    }

    public String getIsWakeup() {
        return isWakeup;
    }

    /**
     * Returns the distance unit held in tp.
     */
    public String getTp() {
        return tp;
    }

    public String getExt() {
        return ext;
    }

    public void setIsWakeup(String isWakeup) {
        this.isWakeup = isWakeup;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getTgs() {
        return tgs;
    }
    public void setTgs(String tgs) {
        this.tgs = tgs;
    }
    public String getTm() {
        return tm;
    }
    public void setTm(String tm) {
        this.tm = tm;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getDist() {
        return dist;
    }
    public void setDist(String dist) {
        this.dist = dist;
    }
    public String getOid() {
        return oid;
    }
    public void setOid(String oid) {
        this.oid = oid;
    }
    public String getDes() {
        return des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public String getCon() {
        return con;
    }
    public void setCon(String con) {
        this.con = con;
    }
    /**
     * Returns the held list itself, so changes made through it change this object.
     */
    public List<String> getImgs() {
        return imgs;
    }
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
    /**
     * Returns the held list of local paths itself, not a copy.
     */
    public List<String> getPaths() {
        return paths;
    }
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
    /**
     * The boolean getter shares the field's name and reports false until setShowAllText sets it.
     */
    public boolean isShowAllText() {
        return isShowAllText;
    }

    public void setShowAllText(boolean isShowAllText) {
        this.isShowAllText = isShowAllText;
    }
    public double getLng() {
        return lng;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }
    public double getLat() {
        return lat;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public String getStr() {
        return str;
    }
    public void setStr(String str) {
        this.str = str;
    }
    public String getCt() {
        return ct;
    }
    public void setCt(String ct) {
        this.ct = ct;
    }
    public String getSta() {
        return sta;
    }
    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public long getFvr() {
        return fvr;
    }
    public void setFvr(long fvr) {
        this.fvr = fvr;
    }
    public String getSid() {
        return sid;
    }
    public void setSid(String sid) {
        this.sid = sid;
    }
    public long getLts() {
        return lts;
    }
    public void setLts(long lts) {
        this.lts = lts;
    }
    public String getSt() {
        return st;
    }
    public void setSt(String st) {
        this.st = st;
    }

    /**
     * Static, so it asks DataGson for a PicModel, whatever class it is called through.
     */
    public static PicModel fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, PicModel.class);
    }

    /**
     * Serializes whatever values the model holds at the moment of the call.
     */
    public static String toJson(PicModel model){
        return DataGson.getInstance().toJson(model);
    }
    /**
     * ults is a long that reads 0 until set.
     */
    public long getUlts() {
        return ults;
    }
    public void setUlts(long ults) {
        this.ults = ults;
    }
    public String getVc() {
        return vc;
    }
    public void setVc(String vc) {
        this.vc = vc;
    }
    public int getSec() {
        return sec;
    }
    public void setSec(int sec) {
        this.sec = sec;
    }
    public String getVideo() {
        return video;
    }
    public void setVideo(String video) {
        this.video = video;
    }
    public String getW() {
        return w;
    }
    public void setW(String w) {
        this.w = w;
    }
    public String getH() {
        return h;
    }
    public void setH(String h) {
        this.h = h;
    }

    public String getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(String offPrice) {
        this.offPrice = offPrice;
    }

    public List<String> getMaquees() {
        return maquees;
    }

    public void setMaquees(List<String> maquees) {
        this.maquees = maquees;
    }

    public String getFileNm() {
        return fileNm;
    }

    public void setFileNm(String fileNm) {
        this.fileNm = fileNm;
    }

    public String getLiveGno() {
        return liveGno;
    }

    public void setLiveGno(String liveGno) {
        this.liveGno = liveGno;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }
}
