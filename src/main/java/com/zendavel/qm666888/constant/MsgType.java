/*
 * Message type codes stored as numeric strings. Some codes share a value: MSG_TYPE_LOCATION and
 * MSG_BTN_TYPE_LOCATION_INTERNAL are both "30", so a Java switch cannot list both as separate case
 * labels. Values such as "100", "90", "80" and "70" also appear in GpType, so comparisons must
 * know which set a string belongs to.
 */
package com.zendavel.qm666888.constant;

public class MsgType {

    /**
     * The codes 9998, 9999 and 3333 are four digits long, unlike the two- and three-digit codes
     * used by the other entries.
     */
    public static final String TYPE_MSG_SY_TIP = "9998";

    public static final String MSG_TYPE_TW_108 = "108";

    public static final String MSG_TYPE_TW_RED = "109";

    public static final String MSG_TYPE_RED_P = "125";

    public static final String MSG_TYPE_TRAVEL_LIVE = "75";

    // 系统通知
    public static final String MSG_TYPE_SYS_NOTICE = "9999";

    // 分享
    public static final String MSG_TYPE_TP_SHARE = "10";

    public static final String MSG_TYPE_TP_VOTE = "180";

    // 分享产品
    public static final String MSG_TYPE_TP_PDU = "50";

    // 广告信息
    public static final String MSG_TYPE_AD = "100";

    // 资讯
    public static final String MSG_TYPE_NEWS = "90";

    // 未添加好友
    public static final String MSG_TYPE_NOT_FRI = "3333";

    // 文本
    public static final String MSG_TYPE_TEXT = "80";

    // 锁定
    public static final String MSG_TYPE_LOCK = "666";

    // 个人名片
    public static final String MSG_TYPE_NAME_CARD = "40";

    // 群名片
    public static final String MSG_TYPE_GP_CARD = "70";

    // 实时小视频
    public static final String MSG_TYPE_SMART_VIDEO = "230";

    // 分享图片
    public static final String MSG_TYPE_PIC = "110";

    // 分享图片
    public static final String MSG_TYPE_PIC_1 = "111";

    // 位置信息
    public static final String MSG_TYPE_LOCATION = "30";

    /**
     * Has the same value as MSG_TYPE_LOCATION, so the two cannot be told apart by value alone.
     */
    public static final String MSG_BTN_TYPE_LOCATION_INTERNAL = "30";

    // 红包按钮
    public static final String MSG_BTN_TYPE_RED_PAPER = "60";

    public static final String MSG_TYPE_SEND_REWARD = "160";

    // 红包
    public static final String MSG_TYPE_RED_PAPER = "120";
    /**
     * Differs by one from MSG_TYPE_RED_PAPER, 120 versus 121. In the same way, MSG_TYPE_PIC and
     * MSG_TYPE_PIC_1 are 110 and 111.
     */
    public static final String MSG_TYPE_RED_PAPER_RECVICE = "121";

    // 活动
    public static final String MSG_TYPE_ACTIVITY = "250";

    // 商品
    public static final String MSG_TYPE_PROD = "750";

    // 文件
    public static final String MSG_TYPE_FILE = "300";

    // 语音
    public static final String MSG_TYPE_AUDIO = "190";

    public static final String MSG_TYPE_JL = "500";

    // 账单
    public static final String MSG_TYPE_BILL = "600";

    public static final String MSG_TYPE_GOODS_OFF = "55";

    // 投票
    public static final String MSG_TYPE_NEW_VOTE = "550";

    // 用户操作信息
    public static final String MSG_TYPE_USR_ACTION = "700";
}
