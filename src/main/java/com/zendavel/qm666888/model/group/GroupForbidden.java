/*
 * Per-group settings object read from a server JSON reply through fromJson. It covers speaking
 * restrictions (ban level, banned and admin user IDs, posting-rate limits), goods and live-room ad
 * timing, red-packet options, payment flags, and assorted URLs and tip texts. It holds no logic,
 * and each field matches a JSON key by name, so renaming a field drops that value from parsed
 * replies. When a key is missing from the reply, its field keeps the Java default: primitives read
 * 0, and String and List fields stay null. Callers must therefore null-check lists such as
 * banUserIds or admins before use.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.goods.SyGoodsMap;
import com.zendavel.qm666888.model.liveroom.LRoom;

import java.util.List;
import java.util.Map;

//群组禁言实体
//{"banUserIds":[],"banLevel":"1"}
@SuppressWarnings("unused")
public class GroupForbidden extends EntityData implements Comparable<GroupForbidden> {

    /**
     * Kept at 1; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 后台设置返回的；
     * 0：不受控制
     * 100：群组设置-只有创建者才能发言
     * 200：群组设置-但设置的小管理员与创建者都能发言
     * 300：个人设置-管理员只能对该用户禁言
     */
    private int banLevel ;
    /**
     * Null when the key is missing and possibly empty when present, as in the sample reply, so
     * both cases must be handled before looking up a user.
     */
    private List<String> banUserIds;
    private List<LRoom> gpbs;//标签对应直播列表
    private String cUrl;//商圈会话聊天背景
    /**
     * The flags here use two conventions: the first three treat "1" as on, while isShowProd uses
     * "Y", so each must be tested against its own value rather than a shared helper.
     */
    private String isShowProdAd;//是否大屏右下角显示商品信息， 1显示
    private String isShowRed;//是否开启大屏视显示红包信息， 1显示
    private String isShake;//是否可以晃动发红包， 1可以
    private String isShowProd;//是否显示商品信息，Y显示
    private String isShowMoreTemplate;//N不显示，Y显示
    private String changeSelected ;
    private String igsStr;//频道客户的id列表，逗号分割
    private String prodUrl;
    private String isRed;//是否开启功能生效，N不生效，iphone上关闭；Y生效
    private int prodAdStartSec;//1分钟=60,商品广告开始时间，以房间开始为准
    private int prodAdSec;//商品广告不同内容之间间隔时间
    /**
     * Worked example with the value 8: a group of 9 members cannot send an ordinary red packet,
     * while a group of exactly 8 still can, because the limit applies only above the value.
     */
    private long maxRedCnt;//8群员数量大于该值的时候不能发普通红包
    private String isSales;//频道是否收款0支持
    private String isSalesAddSj;//buy收款打上商家标记:0支持
    private int gpbAdSec;//每个直播间广告之间的间隔时间
    private int gpbAdStartSec;//0直播时，5分钟后才显示贴条广告，后续每分钟显示贴条广告
    private List<SyGoods> prods;
    private String tanmuTips;//({"tanmuTips":"哈哈哈哈哈哈"}),addProd操作的提示，不用记录
    private String tips;//操作提示
    /**
     * Kept as a string, so the three states must be compared as the text "-1", "0" and "1"; a
     * missing key gives null, which matches none of them.
     */
    private String isYinLiu;//-1，0,1，判断是否显示隐形人：1显示，0不显示,-1主动过来不管显示不显示
    private String yinLiuTips;
    /**
     * Holds full contact entries, while adminIds below holds only IDs; both lists are filled
     * separately from the reply, and nothing here keeps them consistent.
     */
    private List<Contact> admins;

    /*群员添加控制 0-不受限制 3-添加好友需要验证 4-禁止他人添加好友*/
    private String addUserStatus;//0不限制,3加好友需要验证，4不能加好友
    private String isFromChatNoti;//是否需要从会话列表通知栏 Y按照属性来，N非会话页面群员管理入口也需要控制

    private String adminMsgsIcon;
    private List<String> adminIds;
    private String adminMsgsTitle;
    private String creatorOnly;
    private String fav;
    private String oid;//创建者id
    private int voteSec;//发言频率时间间隔
    private String isVote;//是否显示发言频率
    private String voteTips;//群组发言频率提示
    private String shoppingUrl;
    /**
     * Each list item is a flat map of string keys to string values taken straight from the reply;
     * the list is null when the key is absent.
     */
    private List<Map<String, String>> funcExt;
    private String isCheckDL;//判断是否是代理商

    private List<String> prodCata;
    private List<String> prodMapCata;
    private String isShowMap;
    private SyGoodsMap rmCenter;

    private String searchUsrUrl;
    private String viewRelUsrUrl;
    private String trips;
    private List<String> payMsgTps;//发送10元以上的支付信息广播，可设定多个用户之间展示数据
    private List<LiveAdsModel> ads;


    private String refreshMsg;//fresh每次会话是否需要刷新
    private long voteMsgSec;//1540102410 产品需求1000000000时不起作用
    private long voteInterval;//3对群内相同频率不限制时间
    private String rnk;//门户排名，prec=desc 降序，prec=asc 升序
    /**
     * Several choices are packed into one comma-separated string, so "0,1" selects both hot and
     * all and must be split on commas before its parts are checked.
     */
    private String rnkPcs;//门口排名，0热门，1所有[0,1]表示两个哦 rnkPcs=0,1
    private long defaultRedDistance; // 默认红包距离
    private String defaultShareImg; // 默认分享图
    private String isValid; // 是否显示已失效 Y：显示，N：不显示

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

    public String getIsValid() {
        return isValid;
    }

    public String getDefaultShareImg() {
        return defaultShareImg;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setDefaultShareImg(String defaultShareImg) {
        this.defaultShareImg = defaultShareImg;
    }

    /**
     * Returns the raw comma-joined string; splitting "u1,u2" on commas gives two IDs, and an empty
     * string gives one empty element with String.split, so filter out blanks.
     */
    public String getIgsStr() {
        return igsStr;
    }

    public void setIgsStr(String igsStr) {

    }

    public String getRnk() {
        return rnk;
    }

    public String getRnkPcs() {
        return rnkPcs;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }

    public void setRnkPcs(String rnkPcs) {
        this.rnkPcs = rnkPcs;
    }

    public List<LRoom> getGpbs() {
        return gpbs;
    }

    public int getGpbAdSec() {
        return gpbAdSec;
    }

    public int getGpbAdStartSec() {
        return gpbAdStartSec;
    }

    public void setGpbs(List<LRoom> gpbs) {
        this.gpbs = gpbs;
    }

    public void setGpbAdSec(int gpbAdSec) {
        this.gpbAdSec = gpbAdSec;
    }

    public void setGpbAdStartSec(int gpbAdStartSec) {
        this.gpbAdStartSec = gpbAdStartSec;
    }

    public List<Map<String, String>> getFuncExt() {
        return funcExt;
    }

    public void setFuncExt(List<Map<String, String>> funcExt) {
        this.funcExt = funcExt;
    }

    public String getShoppingUrl() {
        return shoppingUrl;
    }

    public void setShoppingUrl(String shoppingUrl) {
        this.shoppingUrl = shoppingUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<String> getProdCata() {
        return prodCata;
    }

    public void setProdCata(List<String> prodCata) {
        this.prodCata = prodCata;
    }

    public List<String> getProdMapCata() {
        return prodMapCata;
    }

    public void setProdMapCata(List<String> prodMapCata) {
        this.prodMapCata = prodMapCata;
    }

    public String getIsShowMap() {
        return isShowMap;
    }

    public void setIsShowMap(String isShowMap) {
        this.isShowMap = isShowMap;
    }

    public SyGoodsMap getRmCenter() {
        return rmCenter;
    }

    public void setRmCenter(SyGoodsMap rmCenter) {
        this.rmCenter = rmCenter;
    }

    public String getIsShowProdAd() {
        return isShowProdAd;
    }

    public void setIsShowProdAd(String isShowProdAd) {
        this.isShowProdAd = isShowProdAd;
    }

    public String getIsShowRed() {
        return isShowRed;
    }

    public void setIsShowRed(String isShowRed) {
        this.isShowRed = isShowRed;
    }

    public int getProdAdStartSec() {
        return prodAdStartSec;
    }

    public void setProdAdStartSec(int prodAdStartSec) {
        this.prodAdStartSec = prodAdStartSec;
    }

    public int getProdAdSec() {
        return prodAdSec;
    }

    public void setProdAdSec(int prodAdSec) {
        this.prodAdSec = prodAdSec;
    }

    public List<SyGoods> getProds() {
        return prods;
    }

    public void setProds(List<SyGoods> prods) {
        this.prods = prods;
    }

    public String getIsShowProd() {
        return isShowProd;
    }

    public void setIsShowProd(String isShowProd) {
        this.isShowProd = isShowProd;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    public List<LiveAdsModel> getAds() {
        return ads;
    }

    public String getTrips() {
        return trips;
    }

    public void setTrips(String trips) {
        this.trips = trips;
    }

    public void setAds(List<LiveAdsModel> ads) {
        this.ads = ads;
    }

    public List<String> getBanUserIds() {
        return banUserIds;
    }

    public void setBanUserIds(List<String> banUserIds) {
        this.banUserIds = banUserIds;
    }


    /**
     * Returns the raw level. 100 and 200 are group-wide settings, while 300 restricts a single
     * user; 0 is also what an unset field reads.
     */
    public int getBanLevel() {
        return banLevel;
    }

    public void setBanLevel(int banLevel) {
        this.banLevel = banLevel;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getCreatorOnly() {
        return creatorOnly;
    }

    public List<String> getAdminIds() {
        return adminIds;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }

    public void setCreatorOnly(String creatorOnly) {
        this.creatorOnly = creatorOnly;
    }

    public String getIsVote() {
        return isVote;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public int getVoteSec() {
        return voteSec;
    }

    public void setVoteSec(int voteSec) {
        this.voteSec = voteSec;
    }

    public String getVoteTips() {
        return voteTips;
    }

    public void setVoteTips(String voteTips) {
        this.voteTips = voteTips;
    }

    public long getVoteMsgSec() {
        return voteMsgSec;
    }

    public void setVoteMsgSec(long voteMsgSec) {
        this.voteMsgSec = voteMsgSec;
    }

    public long getVoteInterval() {
        return voteInterval;
    }

    public void setVoteInterval(long voteInterval) {
        this.voteInterval = voteInterval;
    }

    public String getAddUserStatus() {
        return addUserStatus;
    }

    public void setAddUserStatus(String addUserStatus) {
        this.addUserStatus = addUserStatus;
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public String getIsShake() {
        return isShake;
    }

    public void setIsShake(String isShake) {
        this.isShake = isShake;
    }

    /**
     * Builds a new instance from one JSON object through the shared DataGson instance; the result
     * is returned as is, with no checks of its own.
     */
    public static GroupForbidden fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GroupForbidden.class);
    }

    @Override
    public int compareTo(GroupForbidden another) {
        return 0;
    }

    public String getChangeSelected() {
        return changeSelected;
    }

    public void setChangeSelected(String changeSelected) {
        this.changeSelected = changeSelected;
    }

    public String getIsYinLiu() {
        return isYinLiu;
    }

    public String getYinLiuTips() {
        return yinLiuTips;
    }

    public void setIsYinLiu(String isYinLiu) {
        this.isYinLiu = isYinLiu;
    }

    public void setYinLiuTips(String yinLiuTips) {
        this.yinLiuTips = yinLiuTips;
    }

    public String getTanmuTips() {
        return tanmuTips;
    }

    public void setTanmuTips(String tanmuTips) {
        this.tanmuTips = tanmuTips;
    }

    public String getRefreshMsg() {
        return refreshMsg;
    }

    public void setRefreshMsg(String refreshMsg) {
        this.refreshMsg = refreshMsg;
    }

    public String getViewRelUsrUrl() {
        return viewRelUsrUrl;
    }

    public void setViewRelUsrUrl(String viewRelUsrUrl) {
        this.viewRelUsrUrl = viewRelUsrUrl;
    }

    public String getSearchUsrUrl() {
        return searchUsrUrl;
    }

    public void setSearchUsrUrl(String searchUsrUrl) {
        this.searchUsrUrl = searchUsrUrl;
    }

    public String getIsFromChatNoti() {
        return isFromChatNoti;
    }

    public void setIsFromChatNoti(String isFromChatNoti) {
        this.isFromChatNoti = isFromChatNoti;
    }

    public String getAdminMsgsTitle() {
        return adminMsgsTitle;
    }

    public void setAdminMsgsTitle(String adminMsgsTitle) {
        this.adminMsgsTitle = adminMsgsTitle;
    }

    public String getAdminMsgsIcon() {
        return adminMsgsIcon;
    }

    public void setAdminMsgsIcon(String adminMsgsIcon) {
        this.adminMsgsIcon = adminMsgsIcon;
    }

    public String getIsShowMoreTemplate() {
        return isShowMoreTemplate;
    }

    public void setIsShowMoreTemplate(String isShowMoreTemplate) {
        this.isShowMoreTemplate = isShowMoreTemplate;
    }

    public String getIsCheckDL() {
        return isCheckDL;
    }

    public void setIsCheckDL(String isCheckDL) {
        this.isCheckDL = isCheckDL;
    }

    public List<Contact> getAdmins() {
        return admins;
    }

    public void setAdmins(List<Contact> admins) {
        this.admins = admins;
    }

    public String getIsSales() {
        return isSales;
    }

    public void setIsSales(String isSales) {

        this.isSales = isSales;
    }

    public String getIsSalesAddSj() {
        return isSalesAddSj;
    }

    public void setIsSalesAddSj(String isSalesAddSj) {
        this.isSalesAddSj = isSalesAddSj;
    }
}
