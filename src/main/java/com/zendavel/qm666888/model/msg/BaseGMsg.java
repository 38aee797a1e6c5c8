/*
 * Holds one chat message or conversation entry as a plain data object. GMsg and MsgBestModel
 * extend it and add only a table name and a typed fromJson. Fields marked @Column name xUtils
 * table columns; orgTags, rps, isPlay, playAudioBeStop and isFromChatNoti carry none. Two
 * accessors compute instead of returning a field as stored: createTmpid fills tmpid on first use,
 * and getRlts falls back to lts. JSON conversion goes through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;

/**
 * 消息对象
 *@ClassName: BaseGMsg
 *@PackageName: com.zendavel.qm666888.model.msg
 */
public class BaseGMsg extends EntityData{

    /**
     * Fixes the Java serialization identity of this class. Changing it makes objects serialized
     * under the old value fail to read back as this class.
     */
    private static final long serialVersionUID = 7102815484515704217L;

    /**
     * NEW_MSG and OLD_MSG are the two flag strings described for gmid. They are plain Strings, so
     * compare them with equals.
     */
    public final static String NEW_MSG = "N";
    public final static String OLD_MSG = "O";
    /**
     * The three MSG_TYPE constants hold the same di, sq and gp strings that the gpType comment
     * lists.
     */
    public final static String MSG_TYPE_DI = "di";
    public final static String MSG_TYPE_SQ = "sq";
    public final static String MSG_TYPE_GP = "gp";

    @Column(name = "oid")
    private String oid;
    @Column(name = "mid")
    private String mid;
    // 临时创建id  快捷语的跟踪和修改
    @Column(name = "tmpid")
    private String tmpid;
    @Column(name = "msg")
    private String msg;
    @Column(name = "img")
    private String img;
    /**
     * getRlts returns this value whenever rlts is 0, so lts also serves as the fallback time.
     */
    @Column(name = "lts")
    private long lts;
    @Column(name = "rlts")
    private long rlts;
    @Column(name = "glts")
    private long glts;
    // 未读数量 > 0 N，为0 O
    @Column(name = "gmid")
    private String gmid;
    // 自已发送消息默认已读
    @Column(name = "fvr")
    private long fvr;
    @Column(name = "bf")
    private String bf;
    @Column(name = "nm")
    private String nm;
    @Column(name = "msgType")
    private String msgType;
    //  普通消息  pb
    @Column(name = "tp")
    private String tp;
    //群的编号
    @Column(name = "gno")
    private String gno;
    //类型   单人di  多人群聊gp  多人群会话sq
    @Column(name = "gpType")
    private String gpType;
    @Column(name = "ver")
    private String ver;
    @Column(name = "ico")
    private String ico;
    @Column(name = "col")
    private String col;
    @Column(name = "isVl")
    private String isVl;
    @Column(name = "isReq")
    private String isReq;
    @Column(name = "isBs")
    private String isBs;
    @Column(name = "tags")
    private String tags;
    private List<OrgTagModel> orgTags;
    @Column(name = "title")
    private String title;
    transient List<TsRp> rps;

    //聊天记录中单个会话未读数量
    @Column(name = "left")
    private long left;

    //聊天记录中的会话群状态(del 不可用)
    @Column(name = "st")
    private String st;
    @Column(name = "sid")
    private String sid;
    @Column(name = "ults")
    private long ults;

    //是否正在播放音乐
    private int isPlay = 0;
    //是否显示群内用户
    @Column(name = "isShow")
    private String isShow;
    //分左右排列显示
    @Column(name = "rank")
    private int rank;
    //自已群内角色 owner 群管理员,member 群会员
    @Column(name = "isAdmin")
    private String isAdmin;
    //是否群成员 t:已选择,f未选择
    @Column(name = "isSelected")
    private String isSelected;
    //是否正在提交 t:正在提交,f未提交
    @Column(name = "isCommitting")
    private String isCommitting;

    @Column(name = "styles")
    private String styles;
    @Column(name = "subTitle")
    private String subTitle;
    // 置顶id1,id2
    @Column(name = "twShowTp")
    private String twShowTp;
    //显示全部还是收起个人账号消息 0：展开 1：收回
    @Column(name = "showAllState")
    private int showAllState;
    //是否停止音频播放
    private String playAudioBeStop;

    private String isFromChatNoti;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }


    public String getIsCommitting() {
        return isCommitting;
    }

    public void setIsCommitting(String isCommitting) {
        this.isCommitting = isCommitting;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public List<OrgTagModel> getOrgTags() {
        return orgTags;
    }

    public void setOrgTags(List<OrgTagModel> orgTags) {
        this.orgTags = orgTags;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }


    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getLts() {
        return lts;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }

    public String getGmid() {
        return gmid;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public long getFvr() {
        return fvr;
    }

    public void setFvr(long fvr) {
        this.fvr = fvr;
    }

    public String getBf() {
        return bf;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getTmpid() {
        return tmpid;
    }

    public void setTmpid(String tmpid) {
        this.tmpid = tmpid;
    }

    /**
     * Builds tmpid only when StringUtils.isEmpty reports it empty, using the current millisecond
     * clock. For example, a reading of 1500 yields tmpMid_1500, and later calls return that same
     * value until setTmpid replaces it. getTmpid, by contrast, never creates one.
     */
    public String createTmpid() {
        if(StringUtils.isEmpty(tmpid))tmpid = "tmpMid_"+new Date().getTime();
        return tmpid;
    }

    public String getGpType() {
        return gpType;
    }

    public void setGpType(String gpType) {
        this.gpType = gpType;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getIsVl() {
        return isVl;
    }

    public void setIsVl(String isVl) {
        this.isVl = isVl;
    }

    public String getIsReq() {
        return isReq;
    }

    public void setIsReq(String isReq) {
        this.isReq = isReq;
    }

    /**
     * Falls back to lts when rlts is 0. With rlts 0 and lts 500 it returns 500; with rlts 700 it
     * returns 700 whatever lts holds.
     */
    public long getRlts() {
        if(rlts == 0) return lts;
        return rlts;
    }

    /**
     * Stores the value as given, so setting 0 makes getRlts report lts again.
     */
    public void setRlts(long rlts) {
        this.rlts = rlts;
    }

    /**
     * Returns the held list itself, so changes made through it change this object.
     */
    public List<TsRp> getRps() {
        return rps;
    }

    public void setRps(List<TsRp> rps) {
        this.rps = rps;
    }


    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getUlts() {
        return ults;
    }

    public void setUlts(long ults) {
        this.ults = ults;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLeft() {
        return left;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public String getIsBs() {
        return isBs;
    }

    public void setIsBs(String isBs) {
        this.isBs = isBs;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getGlts() {
        return glts;
    }

    public void setGlts(long glts) {
        this.glts = glts;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public int getShowAllState() {
        return showAllState;
    }

    public void setShowAllState(int showAllState) {
        this.showAllState = showAllState;
    }

    public String getPlayAudioBeStop() {
        return playAudioBeStop;
    }

    public void setPlayAudioBeStop(String playAudioBeStop) {
        this.playAudioBeStop = playAudioBeStop;
    }

    public String getIsFromChatNoti() {
        return isFromChatNoti;
    }

    public void setIsFromChatNoti(String isFromChatNoti) {
        this.isFromChatNoti = isFromChatNoti;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTwShowTp() {
        return twShowTp;
    }

    public void setTwShowTp(String twShowTp) {
        this.twShowTp = twShowTp;
    }

    /**
     * Static, so the fromJson in GMsg and MsgBestModel hides this method rather than overriding
     * it. Calling it through BaseGMsg always asks DataGson for a BaseGMsg.
     */
    public static BaseGMsg fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, BaseGMsg.class);
    }

    /**
     * Takes a BaseGMsg parameter, so GMsg and MsgBestModel instances can be passed in too.
     */
    public static String toJson(BaseGMsg model){
        return DataGson.getInstance().toJson(model);
    }
}
