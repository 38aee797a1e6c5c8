/*
 * Holds a logged-in user's profile as one row of the xUtils table LoginUser, extending EntityData.
 * Nearly every field is a string bound by @Column to a same-named column, many holding Y/N flags,
 * status codes or web addresses per their notes; bg and maxVideoSec are ints, and imgs has no
 * @Column, so xUtils does not map it to a column. The static fromJson and toJson pair converts a
 * profile to and from JSON text through the shared DataGson instance. Accessors read and write
 * fields directly, with no checks or normalizing.
 */
package com.zendavel.qm666888.model.login;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.pesonIntr.PersonIntr;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LoginUser")
public class LoginUser extends EntityData {

    /**
     * Only read by Java serialization; changing it makes data serialized under the old value fail
     * to deserialize into this class.
     */
    private static final long serialVersionUID = -8967814689537240777L;
    /**
     * User kind codes for callers to compare against; changing a value changes what every such
     * comparison matches.
     */
    public static final String U_GUEST = "G";
    public static final String U_LEADER = "L";
    public static final String U_SPE = "anony";
    public static final String SEX_MALE = "M"; // 男
    public static final String SEX_FEMALE = "F"; // 女
    /**
     * Kept as a plain string, so no date parsing or format check happens when it is set or loaded.
     */
    @Column(name = "dob")
    private String dob;// 出生年月日
    /**
     * 用户
     */
    @Column(name = "nm")
    private String nm;

    /**
     * 手机号码
     */
    @Column(name = "mp")
    private String mp;

    /**
     * 用户编号，标记为用户唯一id
     */

    @Column(name = "uoid")
    private String uoid;

    /**
     * 当前效所属的商户编号
     */

    @Column(name = "bno")
    private String bno;

    /**
     * 首页图片地址
     */
    @Column(name = "wurl")
    private String wurl;

    /**
     * Like most fields here it has no initializer, so it stays null until a setter, JSON parsing
     * or a database load fills it.
     */
    @Column(name = "hurl")
    private String hurl;

    /**
     * 返现金额
     */

    @Column(name = "bv")
    private String bv;

    /**
     * A primitive int, so a missing value reads as 0, never null; callers cannot tell an absent
     * value from a real 0.
     */
    @Column(name = "bg")
    private int bg;

    @Column(name = "sx")
    private String sx;

    @Column(name = "bs")
    private String bs;

    /**
     * 广告跳转地址，点开广告图，跳转到该网址
     */

    @Column(name = "ourl")
    private String ourl;

    /**
     * 参与拼团，跳转到该网址
     */
    @Column(name = "produrl")
    String produrl;

    /**
     * 折扣讯息
     */

    @Column(name = "zb")
    private String zb;

    /**
     * 是否免打扰
     */
    @Column(name = "isSilent")
    private String isSilent;

    @Column(name = "em")
    private String em;

    /**
     * 友情提示信息，例如“您还没有绑定手机号码，立即绑定”
     */
    @Column(name = "tips")
    private String tips;

    /**
     * 允许用户进行商品推广的url
     */
    @Column(name = "promotionProdUrl")
    private String promotionProdUrl;

    /**
     * 允许用户进行我的订单的url
     */
    @Column(name = "myOrderUrl")
    private String myOrderUrl;


    @Column(name = "ut")
    private String ut;

    /**
     * 用户头像
     */
    @Column(name = "img")
    private String img;

    /**
     * 用户介绍
     */
    @Column(name = "intr")
    private String intr;

    /**
     * 个人引以自豪的图片
     */
    private List<PersonIntr> imgs;

    /**
     * 卖家后台地址
     */
    @Column(name = "sellerOrderUrl")
    private String sellerOrderUrl;

    /**
     * 商家审核后台地址
     */
    @Column(name = "sheheUrl")
    private String sheheUrl;

    /**
     * 免打扰,N(不免打扰，默认)、Y(免打扰)
     */
    @Column(name = "szb")
    private String szb = "N";

    /**
     * 智能家庭地址
     */
    @Column(name = "smartHomeUrl")
    private String smartHomeUrl;

    /**
     * 帮助地址
     */
    @Column(name = "bsHelpUrl")
    private String bsHelpUrl;

    @Column(name = "intrStatus")
    private String intrStatus;

    /**
     * 上传视频说明
     */
    @Column(name = "intrVideo")
    private String intrVideo;

    /**
     * 上传视频封面图
     */
    @Column(name = "intrVideoPic")
    private String intrVideoPic;

    /**
     * 互转的网址
     */

    @Column(name = "mulUrl")
    private String mulUrl;

    @Column(name = "infoOpenStatus")
    private String infoOpenStatus;

    /**
     * 权限： 是否为商家，是否为团长，是否为推荐人， 是否为党员
     */

    /**
     * 是否是商家,Y为是，N为否
     */
    @Column(name = "isShangJia")
    private String isShangJia;

    /**
     * 是否有权限发权益,商家和机构，Y为是，N为否
     */
    @Column(name = "isQuanShangJia")
    private String isQuanShangJia;

    /**
     * 是否为团长 Y为是，N为否
     */
    @Column(name = "isTuanZhang")
    private String isTuanZhang;

    /**
     * 是否为推荐人 Y为是，N为否
     */
    @Column(name = "isSales")
    private String isSales;

    /**
     * 是否为党员，Y为是，N为否
     */
    @Column(name = "isDangYuan")
    private String isDangYuan;

    /**
     * 是否为喜路推广员，Y为是，N为否
     */
    @Column(name = "isLikeTG")
    private String isLikeTG;

    /**
     * 推荐人状态 0:没去认证 1审核中，2 通过,3 拒接
     */
    @Column(name = "tuiguanSt")
    private String tuiguanSt;

    /**
     * 视频最长秒数
     */
    @Column(name = "maxVideoSec")
    private int maxVideoSec;

    /**
     * 商家提示,如果有就提示进去，否则不提示，Y为是，N为否
     */
    @Column(name = "shangJiaTip")
    private String shangJiaTip;

    /**
     * 商家快码购物卡,无效是空值,商家才有这个值
     */
    @Column(name = "shangJiaKmGno")
    private String shangJiaKmGno;


    /**
     * 打开车牌号网址
     */
    @Column(name = "openCarNo")
    private String openCarNo;


    /**
     * 打开党员内容网址
     */
    @Column(name = "openDangYuan")
    private String openDangYuan;

    /**
     * 拍车牌号
     */
    @Column(name = "carNo")
    private String carNo;

    /**
     * 拍车牌号上报结果
     */
    @Column(name = "cqNo")
    private String cqNo;

    /**
     * 商品审核地址
     */
    @Column(name = "prodShenheUrl")
    private String prodShenheUrl;
    
    @Column(name = "hhrH5Url")
    private String hhrH5Url;
    
    
    /**
     * Independent of cqNo: the two are separate columns, and setting one never changes the other.
     */
    @Column(name="openCqNo")
    private String openCqNo;

    /**
     * Returns the raw status string; nothing keeps it within the 0 to 3 codes listed on the field,
     * so callers must handle other values and null.
     */
    public String getTuiguanSt() {
        return tuiguanSt;
    }

    public void setTuiguanSt(String tuiguanSt) {
        this.tuiguanSt = tuiguanSt;
    }

    public String getHhrH5Url() {
        return hhrH5Url;
    }

    public void setHhrH5Url(String hhrH5Url) {
        this.hhrH5Url = hhrH5Url;
    }

    public String getProdShenheUrl() {
        return prodShenheUrl;
    }

    public void setProdShenheUrl(String prodShenheUrl) {
        this.prodShenheUrl = prodShenheUrl;
    }

    public String getIsLikeTG() {
        return isLikeTG;
    }

    public void setIsLikeTG(String isLikeTG) {
        this.isLikeTG = isLikeTG;
    }

    /**
     * Like the other Y/N permission flags, this returns the stored text unchanged; null,
     * lower-case y or any other value is not mapped to Y or N.
     */
    public String getIsTuanZhang() {
        return isTuanZhang;
    }

    public void setIsTuanZhang(String isTuanZhang) {
        this.isTuanZhang = isTuanZhang;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getIsDangYuan() {
        return isDangYuan;
    }

    public void setIsDangYuan(String isDangYuan) {
        this.isDangYuan = isDangYuan;
    }

    public String getCqNo() {
        return cqNo;
    }

    public void setCqNo(String cqNo) {
        this.cqNo = cqNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }


    /**
     * Returns the stored text as is; an empty string and null are not told apart here.
     */
    public String getShangJiaKmGno() {
        return shangJiaKmGno;
    }

    public void setShangJiaKmGno(String shangJiaKmGno) {
        this.shangJiaKmGno = shangJiaKmGno;
    }

    public String getShangJiaTip() {
        return shangJiaTip;
    }

    public void setShangJiaTip(String shangJiaTip) {
        this.shangJiaTip = shangJiaTip;
    }

    public String getIsShangJia() {
        return isShangJia;
    }

    public void setIsShangJia(String isShangJia) {
        this.isShangJia = isShangJia;
    }

    /**
     * Reads 0 when never set, because the field is an int; a caller using it as a duration limit
     * would then get 0 seconds.
     */
    public int getMaxVideoSec() {
        return maxVideoSec;
    }

    public void setMaxVideoSec(int maxVideoSec) {
        this.maxVideoSec = maxVideoSec;
    }

    /**
     * A new instance returns "N" from the field initializer until setSzb runs; setSzb(null)
     * replaces that default with null.
     */
    public String getSzb() {
        return szb;
    }

    public void setSzb(String szb) {
        this.szb = szb;
    }

    public String getBsHelpUrl() {
        return bsHelpUrl;
    }

    public void setBsHelpUrl(String bsHelpUrl) {
        this.bsHelpUrl = bsHelpUrl;
    }

    /**
     * 广告背景图
     */
    @Column(name = "bkImg")
    private String bkImg;

    /**
     * bkImg is declared among the accessors rather than with the other fields, but is mapped to
     * its column the same way.
     */
    public String getBkImg() {
        return bkImg;
    }

    public void setBkImg(String bkImg) {
        this.bkImg = bkImg;
    }

    public String getInfoOpenStatus() {
        return infoOpenStatus;
    }

    public void setInfoOpenStatus(String infoOpenStatus) {
        this.infoOpenStatus = infoOpenStatus;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it alter this profile;
     * null until set.
     */
    public List<PersonIntr> getImgs() {
        return imgs;
    }

    public void setImgs(List<PersonIntr> imgs) {
        this.imgs = imgs;
    }

    public String getIntr() {
        return intr;
    }

    public void setIntr(String intr) {
        this.intr = intr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    /**
     * Returns the stored id unchanged; this class does no uniqueness or null check on it.
     */
    public String getUoid() {
        return uoid;
    }

    public void setUoid(String uoid) {
        this.uoid = uoid;
    }

    public String getBno() {
        return bno;
    }

    public void setBno(String bno) {
        this.bno = bno;
    }


    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getHurl() {
        return hurl;
    }

    public void setHurl(String hurl) {
        this.hurl = hurl;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }


    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }


    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }


    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }


    /**
     * The backing field lacks private, so code in this package can change produrl directly without
     * going through this setter.
     */
    public String getProdurl() {
        return produrl;
    }

    public void setProdurl(String produrl) {
        this.produrl = produrl;
    }

    public String getZb() {
        return zb;
    }

    public void setZb(String zb) {
        this.zb = zb;
    }

    /**
     * isSilent and szb are separate columns with separate accessors; updating one leaves the other
     * as it was.
     */
    public String getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(String isSilent) {
        this.isSilent = isSilent;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPromotionProdUrl() {
        return promotionProdUrl;
    }

    public void setPromotionProdUrl(String promotionProdUrl) {
        this.promotionProdUrl = promotionProdUrl;
    }

    public String getMyOrderUrl() {
        return myOrderUrl;
    }

    public void setMyOrderUrl(String myOrderUrl) {
        this.myOrderUrl = myOrderUrl;
    }

    public String getSellerOrderUrl() {
        return sellerOrderUrl;
    }

    public void setSellerOrderUrl(String sellerOrderUrl) {
        this.sellerOrderUrl = sellerOrderUrl;
    }

    /**
     * Returns the address as stored; no format or scheme check is made on it or on the other URL
     * fields.
     */
    public String getSheheUrl() {
        return sheheUrl;
    }

    public void setSheheUrl(String sheheUrl) {
        this.sheheUrl = sheheUrl;
    }

    public String getSmartHomeUrl() {
        return smartHomeUrl;
    }

    public void setSmartHomeUrl(String smartHomeUrl) {
        this.smartHomeUrl = smartHomeUrl;
    }

    /**
     * Another Y/N flag returned raw; tuiguanSt holds the related review status separately and is
     * not kept in step with it.
     */
    public String getIsSales() {
        return isSales;
    }

    public void setIsSales(String isSales) {
        this.isSales = isSales;
    }

    public String getMulUrl() {
        return mulUrl;
    }

    public void setMulUrl(String mulUrl) {
        this.mulUrl = mulUrl;
    }



    public String getIntrVideo() {
        return intrVideo;
    }

    public void setIntrVideo(String intrVideo) {
        this.intrVideo = intrVideo;
    }

    public String getIntrVideoPic() {
        return intrVideoPic;
    }

    public void setIntrVideoPic(String intrVideoPic) {
        this.intrVideoPic = intrVideoPic;
    }

    public String getIntrStatus() {
        return intrStatus;
    }

    public void setIntrStatus(String intrStatus) {
        this.intrStatus = intrStatus;
    }

    /**
     * Independent of isShangJia; the two flags are stored and returned separately, so one can be Y
     * while the other is N or null.
     */
    public String getIsQuanShangJia() {
        return isQuanShangJia;
    }

    public void setIsQuanShangJia(String isQuanShangJia) {
        this.isQuanShangJia = isQuanShangJia;
    }

    public String getOpenCqNo() {
        return openCqNo;
    }

    public void setOpenCqNo(String openCqNo) {
        this.openCqNo = openCqNo;
    }

    public String getOpenCarNo() {
        return openCarNo;
    }

    public void setOpenCarNo(String openCarNo) {
        this.openCarNo = openCarNo;
    }

    public String getOpenDangYuan() {
        return openDangYuan;
    }

    public void setOpenDangYuan(String openDangYuan) {
        this.openDangYuan = openDangYuan;
    }

    /**
     * 解析json数据
     */

    public static LoginUser fromJson(String json) {
        // Builds a new LoginUser from json via the shared DataGson instance; no input check
        // happens here, so null or malformed text goes straight to that instance.
        return DataGson.getInstance().fromJson(json, LoginUser.class);
    }


    /**
     * 转换成json数据
     */
    public static String toJson(LoginUser info) {
        // Static and taking the user as an argument, so a null info is handed to DataGson
        // unchecked rather than failing with a call on null.
        return DataGson.getInstance().toJson(info);
    }
}
