/*
 * Base persisted record for one chat group. Each stored field carries an xUtils @Column whose name
 * equals the field name, so renaming a Java field keeps its column only while the annotation is
 * left unchanged. The class also carries shared string constants for system group numbers and
 * group type codes. Every field is a plain value behind a getter and setter with no validation, so
 * Y/N flags such as isProduct and pushSt stay as raw strings.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;

/**
 * 群组基础实体：通过此实体判断，用户是否已经在群组中，对应的表只存在gruop的数据
 * ---在chatId表中，某个会话是群信息
 * 查群详情，判断用户是否已经在群里使用
 */
public class BaseGroup extends EntityData {

    /**
     * Fixed so that serialized instances stay readable across builds; changing it makes data
     * written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -3225077171226327659L;

    /**
     * Primitive int, so it reads 0 until set; pcStr below holds a separate string value that
     * nothing in this class keeps in step with it.
     */
    @Column(name = "pc")
    private int pc;

    /**
     * Unlike the numbered group codes that follow, this value is simply its own constant name.
     */
    public static final String LOC_MY_TRIPSHARE = "LOC_MY_TRIPSHARE";//发行的askline中，分享转播的群组
    public static final String SYS_GLOBAL_SHARE_TRIP = "S1000001";//sys system system S1000001 空号,通过本地语言启用根据客服端IP请求askline分享群
    public static final String SYS_GLOBAL_SHARE_PDU = "S1000002";//sys system system S1000002 商品分享群
    public static final String SYS_TOUR_VOTE = "S1000004";//sys system system S1000004
    public static final String SYS_TOUR_NEW = "S1000005";//sys system system S1000005
    public static final String SYS_LR_ROOM = "S1000010";//直播间广播用的直播roomid
    public static final String SYS_PEER_EXTEND = "S1000009";//sys system S1000009 独立会话扩展用的
    /**
     * Unlike the S-prefixed system numbers above, this group number is purely numeric.
     */
    public static final String SYS_GOODS_EXCHANGE = "1232600";//积分商城兑换群组

    /**
     * Type codes are kept as strings, so code that checks a type must compare with equals against
     * these constants, not with numbers.
     */
    public static final String SYS_TYPE_22 = "22";//独立专员咨询群组
    public static final String SYS_TYPE_10 = "10";//广播
    public static final String SYS_TYPE_20 = "20";//系统广播
    public static final String SYS_TYPE_99 = "99";//token登陆时,接受到的系统事件(单聊)
    /**
     * 用户所属的系统频道
     * S1000001 - 空号,通过本地语言启用根据客服端IP请求askline分享群
     * S1000002 - 商品分享群
     * S1000004 - 系统问卷调查群
     * S1000005 - 用户发表游记的分享群
     * S1000010 - 直播间分享 group
     */

    public static final String SYS_TYPE_25 = "25";//系统ASKLINE

    @Column(name = "st")
    private String st;
    @Column(name = "god")
    private String god;//0.1.2.3
    @Column(name = "gno")
    private String gno;//S708001
    @Column(name = "nm")
    private String nm;
    @Column(name = "isOffical")
    private String isOffical;
    @Column(name = "tp")
    private String tp;
    @Column(name = "igsStr")
    private String igsStr;
    @Column(name = "ico")
    private String ico;
    @Column(name = "targetOid")
    private String targetOid;//聊天对方
    /**
     * Primitive int, so a record that never had a rank set reads 0.
     */
    @Column(name = "rank")
    private int rank;
    /**
     * As a primitive long it starts at 0, so a newly built record counts as not pinned until a
     * time is stored here.
     */
    @Column(name = "rt")
    private long rt;//是否是置顶：时间类型，根据时间判断，0是不置顶
    @Column(name = "rUrl")
    private String rUrl;
    @Column(name = "isPublic")
    private String isPublic;
    /**
     * Defaults to "N" when the object is built, so a record created without this value reads as
     * not opened through a goods code, while the other String fields start as null.
     */
    @Column(name = "isProduct")
    private String isProduct = "N";//是否是商品二维码开启的群
    @Column(name = "oid")
    private String oid;
    @Column(name = "pushSt")
    private String pushSt;//推送设置，Y 在接收并通知， N不接收
    @Column(name = "isDefault")
    private String isDefault;
    @Column(name = "pcStr")
    private String pcStr;

    public String getIgsStr() {
        return igsStr;
    }

    public void setIgsStr(String igsStr) {
        this.igsStr = igsStr;
    }

    public String getIsProduct() {
        return isProduct;
    }

    public void setIsProduct(String isProduct) {
        this.isProduct = isProduct;
    }

    public String getIsOffical() {
        return isOffical;
    }

    public void setIsOffical(String isOffical) {
        this.isOffical = isOffical;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getTargetOid() {
        return targetOid;
    }

    public void setTargetOid(String targetOid) {
        this.targetOid = targetOid;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public String getrUrl() {
        return rUrl;
    }

    public void setrUrl(String rUrl) {
        this.rUrl = rUrl;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getGod() {
        return god;
    }

    public void setGod(String god) {
        this.god = god;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPushSt() {
        return pushSt;
    }

    public void setPushSt(String pushSt) {
        this.pushSt = pushSt;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getPcStr() {
        return pcStr;
    }

    public void setPcStr(String pcStr) {
        this.pcStr = pcStr;
    }
}
