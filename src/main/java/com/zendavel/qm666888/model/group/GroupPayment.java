/*
 * Payment settings for joining a group, read from a server JSON reply through fromJson in the
 * shape of the sample above. They cover whether entry is paid and at what price, button and tip
 * texts, report and fee page URLs, who receives direct payments, and grace-period state. It holds
 * no logic: Y/N flags stay raw strings and read null when the reply omits them, while pc and
 * ePrice read 0.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * {
 * "nm":"群支付1",
 * "ep":"N",
 * "ePrice":"1",
 * "eTips":"此群是测试群，请勿发־Àv",
 * "tips":"讓系統自動判別群組號碼（測試用詁I）",
 * "pc":1,
 * "reportUrl":"http://203.0.113.10/jqpay/#/ContributionAmountPage",
 * "eBtn":"JOIN",
 * "bg":"R",
 * "tipsUrl":"http://203.0.113.10/jqpay/#/dialog/FlexMakingPage",
 * "readCnt":1
 * }
 */
@SuppressWarnings("unused")
public class GroupPayment extends EntityData {

    /**
     * Kept at 1; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String nm;//付款群组的名称
    private String ep;//是否付款加入群组，Y是，N否
    /**
     * Primitive double, so a reply without a price leaves 0.0, the same value a price of zero
     * would give.
     */
    private double ePrice;//群组付款价格
    private String eTips;//群组付款的提示语
    private String eBtn;//群组付款按钮提示语
    private String tips;//让系统自动判别semai（测试语句）
    private String tipsUrl;
    private int pc;//1，参与的人数，自用于后台计算，其他无意义
    private String reportUrl;
    /**
     * Kept as a string even though it holds a count, so it must be parsed before any arithmetic;
     * the sample sends it as the bare number 1.
     */
    private String readCnt;//1,阅读人数
    private String bg;//R
    private String isShare;////判断是否共享，N不共享
    private String selectedOpen;
    private String feeUrl;

    private String isExpr;//是否只能开关处一次，1处一次，其余一直
    /**
     * String value kept alongside the int pc; nothing in this class keeps the two in step.
     */
    private String pcStr;
    private String canSkip;//跳过开关N，Y跳过
    private String toPayId;//直接向谁付款人员设置id玩家id
    private String toPayTips;//直接向谁付款人员设置id
    private String joinGroupPayUrl;//老板设置付款金额后的页面,如test2
    private String isSetOpen;//群公告判断是否为付费的群：Y显示，N不显示，给老板发群公告用的

    /**
     * Null when the reply omits the key, so check it before searching it for a user ID.
     */
    private List<String> adminIds;
    /**
     * Also null when absent; it is filled independently of adminIds, and the two lists may overlap
     * or differ.
     */
    private List<String> stOpenIds;//join付款指定给某人
    private String yxTips;//缓冲期文案
    /**
     * The sense is inverted against the name: "N" means the period has passed and "Y" that it has
     * not, so test against these literals rather than reading the name as a yes/no question.
     */
    private String isPassYx;//判断有效期是否过去，N过去，Y没过来

    public String getFeeUrl() {
        return feeUrl;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }

    public String getIsExpr() {
        return isExpr;
    }

    public void setIsExpr(String isExpr) {
        this.isExpr = isExpr;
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

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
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

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public double getePrice() {
        return ePrice;
    }

    public void setePrice(double ePrice) {
        this.ePrice = ePrice;
    }

    public String geteTips() {
        return eTips;
    }

    public void seteTips(String eTips) {
        this.eTips = eTips;
    }

    public List<String> getAdminIds() {
        return adminIds;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }

    /**
     * Parses one JSON object into a new instance through the shared DataGson instance; keys must
     * match the field names, including eTips and eBtn with their lowercase first letter.
     */
    public static GroupPayment fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GroupPayment.class);
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getSelectedOpen() {
        return selectedOpen;
    }

    public void setSelectedOpen(String selectedOpen) {
        this.selectedOpen = selectedOpen;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getPcStr() {
        return pcStr;
    }

    public void setPcStr(String pcStr) {
        this.pcStr = pcStr;
    }

    public String geteBtn() {
        return eBtn;
    }

    public void seteBtn(String eBtn) {
        this.eBtn = eBtn;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getToPayId() {
        return toPayId;
    }

    public void setToPayId(String toPayId) {
        this.toPayId = toPayId;
    }


    public String getToPayTips() {
        return toPayTips;
    }

    public void setToPayTips(String toPayTips) {
        this.toPayTips = toPayTips;
    }

    public String getCanSkip() {
        return canSkip;
    }

    public void setCanSkip(String canSkip) {
        this.canSkip = canSkip;
    }

    public String getJoinGroupPayUrl() {
        return joinGroupPayUrl;
    }

    public void setJoinGroupPayUrl(String joinGroupPayUrl) {
        this.joinGroupPayUrl = joinGroupPayUrl;
    }
}
