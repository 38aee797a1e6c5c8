/*
 * Represents one group entry that is both an xUtils row in the SyLR table and a JSON model parsed
 * and written through the shared DataGson instance. Fields marked @Column are persisted, while
 * unannotated ones such as stOpenIds, msa, payMsgTps and admins live only in memory or JSON. The
 * admins list reaches the database by way of getTempAdmins, which turns it into JSON for the
 * tempAdmins column, and getAdmins parses that column's text back into generic maps. Instances
 * order by descending rank through compareTo, so a sorted list starts with the highest rank.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;
import com.zendavel.qm666888.model.msg.GMsg;

import java.util.List;
import java.util.Map;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SyLR")
public class SyLR extends BaseGroup implements Comparable<SyLR> {
    /**
     * Fixed serialization version, also returned by the static getSerialVersionUID.
     */
    private static final long serialVersionUID = -283774802804555449L;

    @Column(name = "glLabel")
    private String    glLabel;

    @Column(name = "bg")
    private String    bg;

    @Column(name = "otNm")
    private String    otNm;

    private String    isSetOpen;

    private List<String> stOpenIds;

    /**
     * lt is stored as a long column, so values beyond int range survive a database round trip.
     */
    @Column(name = "lt")
    private long      lt;

    @Column(name = "ltMsg")
    private String    ltMsg;

    @Column(name = "otp")
    private String    otp;

    @Column(name = "ep")
    private String    ep;

    /**
     * unRead is an int column, and the class never increments or resets it, so the count changes
     * only through setUnRead or a parsed value.
     */
    @Column(name = "unRead")
    private int       unRead;

    @Column(name = "yxTips")
    private String yxTips;

    @Column(name = "joinErrorTips")
    private String joinErrorTips;

    @Column(name = "isTop")
    private String    isTop;

    /**
     * Starts as "Y" on every new instance and keeps that value until a setter, a JSON value or a
     * database value replaces it.
     */
    @Column(name = "isShow")
    private String    isShow = "Y";

    @Column(name = "isShowList")
    private String    isShowList;

    @Column(name = "isJoin")
    private String    isJoin;

    @Column(name = "msgOpenId")
    private String    msgOpenId;

    @Column(name = "beMineLive")
    private int       beMineLive;

    @Column(name = "url")
    private String    url;

    @Column(name = "eBtn")
    private String    eBtn;

    @Column(name = "gpTp")
    private String    gpTp;

    /**
     * isPassYx, yxTips and the other flag-like fields are Strings, not booleans, and the class
     * gives their values no meaning apart from the isShow default.
     */
    @Column(name = "isPassYx")
    private String isPassYx;

    @Column(name = "tips")
    private String tips;

    @Column(name = "tipsUrl")
    private String tipsUrl;

    @Column(name = "eTips")
    private String eTips;

    @Column(name = "isService")
    private String isService;

    @Column(name = "serviceProId")
    private String serviceProId;

    @Column(name = "serviceProDate")
    private String serviceProDate;

    @Column(name = "isAdmin")
    private String    isAdmin;

    private GMsg lastMsg; // 数据库不保存最后一条消息
    /**
     * In-memory flag with no column, exposed through isLastItem rather than a get accessor.
     */
    private boolean lastItem;

    /**
     * ordId has no column and is not stored in the table.
     */
    private String ordId;
    /**
     * setAdmins leaves this field unchanged, and getAdmins reads only this field, so getAdmins
     * keeps returning the earlier admins until setTempAdmins runs or the row is saved and read
     * back.
     */
    @Column(name = "tempAdmins")
    private String tempAdmins;
    /**
     * relationGnos is kept as one string column, unlike the list-typed fields, which have no
     * column.
     */
    @Column(name = "relationGnos")
    private String relationGnos;
    @Column(name = "area")
    private String area;

    /**
     * teamTitle and grpPayAmount have no column, so a row read back from the database leaves them
     * at null and 0.0.
     */
    private String    teamTitle;

    @Column(name = "isHideNotShow")
    private String    isHideNotShow;

    private double  grpPayAmount;

    @Column(name = "isShowAfterOpen")
    private String isShowAfterOpen;

    @Column(name = "doorTags")
    private String doorTags;
    /**
     * msa has no column, so its DoorBpAdModel list comes only from JSON or setMsa.
     */
    private List<DoorBpAdModel> msa;

    @Column(name = "tjArea")
    private String tjArea;

    @Column(name = "tjDzwl")
    private String tjDzwl;

    @Column(name = "fromTg")
    private String fromTg;

    // 群公告 (cached by GpDao.updategroupNotice)
    @Column(name = "notice")
    private String notice;

    /**
     * payMsgTps, maxRedCnt, defaultRedDistance and admins have no column, and admins reaches the
     * database only indirectly, as the JSON returned by getTempAdmins.
     */
    private List<String> payMsgTps;

    private long maxRedCnt;
    private long defaultRedDistance;
    private List<GpAdminsModel> admins;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getOtNm() {
        return otNm;
    }

    public void setOtNm(String otNm) {
        this.otNm = otNm;
    }

    public long getLt() {
        return lt;
    }

    public void setLt(long lt) {
        this.lt = lt;
    }

    public String getJoinErrorTips() {
        return joinErrorTips;
    }

    public void setJoinErrorTips(String joinErrorTips) {
        this.joinErrorTips = joinErrorTips;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public String getIsShowList() {
        return isShowList;
    }

    public void setIsShowList(String isShowList) {
        this.isShowList = isShowList;
    }

    public String getRelationGnos() {
        return relationGnos;
    }

    public void setRelationGnos(String relationGnos) {
        this.relationGnos = relationGnos;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    // Serializes the admins list so it is stored in the tempAdmins column
    public String getTempAdmins() {
        // Reads admins when it is set; otherwise returns the string given to setTempAdmins.
        if (admins == null) {
            return tempAdmins;
        }
        // With a list of two GpAdminsModel objects this returns a JSON array string of two
        // objects, and an empty list gives "[]", which then stands in place of any earlier
        // tempAdmins text.
        return DataGson.getInstance().toJson(admins);
    }

    public void setTempAdmins(String tempAdmins) {
        this.tempAdmins = tempAdmins;
    }

    // Parsed from the stored tempAdmins JSON
    public List<Map<String, String>> getAdmins() {
        // Parses only the tempAdmins field, never the admins list, and uses the raw List type, so
        // the elements are generic maps rather than GpAdminsModel and the declared String values
        // are not checked at runtime.
        return DataGson.getInstance().fromJson(tempAdmins, List.class);
    }

    public void setAdmins(List<GpAdminsModel> admins) {
        this.admins = admins;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public String getGpTp() {
        return gpTp;
    }

    public void setGpTp(String gpTp) {
        this.gpTp = gpTp;
    }



    public String getTeamTitle() {
        return teamTitle;
    }

    public void setTeamTitle(String teamTitle) {
        this.teamTitle = teamTitle;
    }



    public long getMaxRedCnt() {
        return maxRedCnt;
    }

    public void setMaxRedCnt(long maxRedCnt) {
        this.maxRedCnt = maxRedCnt;
    }

    public void setDefaultRedDistance(long defaultRedDistance) {
        this.defaultRedDistance = defaultRedDistance;
    }

    public long getDefaultRedDistance() {
        return defaultRedDistance;
    }

    public List<String> getPayMsgTps() {
        return payMsgTps;
    }

    public void setPayMsgTps(List<String> payMsgTps) {
        this.payMsgTps = payMsgTps;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsHideNotShow() {
        return isHideNotShow;
    }

    public void setIsHideNotShow(String isHideNotShow) {
        this.isHideNotShow = isHideNotShow;
    }

    public double getGrpPayAmount() {
        return grpPayAmount;
    }

    public void setGrpPayAmount(double grpPayAmount) {
        this.grpPayAmount = grpPayAmount;
    }

    public List<String> getStOpenIds() {
        return stOpenIds;
    }

    public String getIsSetOpen() {
        return isSetOpen;
    }

    public void setStOpenIds(List<String> stOpenIds) {
        this.stOpenIds = stOpenIds;
    }

    public void setIsSetOpen(String isSetOpen) {
        this.isSetOpen = isSetOpen;
    }

    public void setIsPassYx(String isPassYx) {
        this.isPassYx = isPassYx;
    }

    public void setYxTips(String yxTips) {
        this.yxTips = yxTips;
    }

    public String getIsPassYx() {
        return isPassYx;
    }

    public String getYxTips() {
        return yxTips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public String geteTips() {
        return eTips;
    }

    public void seteTips(String eTips) {
        this.eTips = eTips;
    }

    public GMsg getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(GMsg lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getLtMsg() {
        return ltMsg;
    }

    public void setLtMsg(String ltMsg) {
        this.ltMsg = ltMsg;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getMsgOpenId() {
        return msgOpenId;
    }

    public void setMsgOpenId(String msgOpenId) {
        this.msgOpenId = msgOpenId;
    }

    public static SyLR fromJson(String shopJson) {
        return DataGson.getInstance().fromJson(shopJson, SyLR.class);
    }

    /**
     * Serializes the whole object, including both the admins list and the tempAdmins string
     * whenever they are set.
     */
    public static String toJson(SyLR resp) {
        return DataGson.getInstance().toJson(resp);
    }

    @Override
    public int compareTo(SyLR lr) {
        // Subtracts this rank from the other's rank to give descending order: if this rank is 2
        // and lr's rank is 5, the result is 3, so this entry sorts after lr.
        return lr.getRank() - getRank();
    }

    public int getBeMineLive() {
        return beMineLive;
    }

    public void setBeMineLive(int beMineLive) {
        this.beMineLive = beMineLive;
    }

    public String getIsService() {
        return isService;
    }

    public void setIsService(String isService) {
        this.isService = isService;
    }

    public String getServiceProId() {
        return serviceProId;
    }

    public void setServiceProId(String serviceProId) {
        this.serviceProId = serviceProId;
    }

    public String getServiceProDate() {
        return serviceProDate;
    }

    public void setServiceProDate(String serviceProDate) {
        this.serviceProDate = serviceProDate;
    }

    public String geteBtn() {
        return eBtn;
    }

    public void seteBtn(String eBtn) {
        this.eBtn = eBtn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getGlLabel() {
        return glLabel;
    }

    public void setGlLabel(String glLabel) {
        this.glLabel = glLabel;
    }

    public String getIsShowAfterOpen() {
        return isShowAfterOpen;
    }

    public void setIsShowAfterOpen(String isShowAfterOpen) {
        this.isShowAfterOpen = isShowAfterOpen;
    }

    public String getDoorTags() {
        return doorTags;
    }

    public void setDoorTags(String doorTags) {
        this.doorTags = doorTags;
    }

    public List<DoorBpAdModel> getMsa() {
        return msa;
    }

    public void setMsa(List<DoorBpAdModel> msa) {
        this.msa = msa;
    }

    public String getTjArea() {
        return tjArea;
    }

    public void setTjArea(String tjArea) {
        this.tjArea = tjArea;
    }

    public String getTjDzwl() {
        return tjDzwl;
    }

    public void setTjDzwl(String tjDzwl) {
        this.tjDzwl = tjDzwl;
    }

    public String getFromTg() {
        return fromTg;
    }

    public void setFromTg(String fromTg) {
        this.fromTg = fromTg;
    }

    /**
     * Static accessor for the serialization version constant, which returns the same value
     * regardless of instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
