/*
 * Collects string constants, grouped loosely by the features their trailing notes describe, with
 * no methods, no mutable state and no call order to keep: a constant matters only through its
 * exact characters. Each field is a compile-time constant, so javac copies the literal into every
 * class that names it, and a changed value reaches those classes only when they are recompiled as
 * well. Most values repeat their field name verbatim, so a logged value traces straight back to
 * its field. Java string equality is exact and case-sensitive, so a copy with a single differing
 * character never matches.
 */
package com.zendavel.qm666888.constant;

/**
 * Declares no constructor, so the compiler supplies a public no-argument one; an instance would
 * hold nothing, and every member is meant to be reached through the class name.
 */
public class BCType {
    public static final String ACTION_UPDATE_MAIN_AD = "ACTION_UPDATE_MAIN_AD";//更新广告

    public static final String ACTION_D_OPEN_NOTI = "ACTION_D_OPEN_NOTI";//推出提醒

    public static final String ACTION_OPEN_AUTH_LOCK = "ACTION_OPEN_AUTH_LOCK";//开锁认证

    /**
     * The value lacks the ACTION_ start that most neighbours have, as do the two GET_ entries
     * further down; any prefix filter built on "ACTION_" would skip these.
     */
    public final static String CANCEL_OPEN_DOOR_TIPS = "CANCEL_OPEN_DOOR_TIPS";

    public static final String ACTION_MINE_TRIPSHARE_DELETE = "ACTION_MINE_TRIPSHARE_DELETE";//删除自己的旅享

    public static final String ACTION_PUSH_NEW_DATA = "ACTION_PUSH_NEW_DATA";//收到最新dolive时推出提醒

    public static final String ACTION_COIN_CHANGE = "ACTION_COIN_CHANGE";//银子变化

    public static final String ACTION_ADMIN_SUCCESS = "ACTION_ADMIN_SUCCESS";//申请管理员


    public static final String ACTION_EDIT_NICK = "ACTION_EDIT_NICK";//改名
    public static final String ACTION_EDIT_HEADIMG = "ACTION_EDIT_HEADIMG";//改头像
    public static final String ACTION_CHANGE_GENDER = "ACTION_CHANGE_GENDER";//改性别

    public static final String ACTION_CONTACTS_RELOAD = "ACTION_CONTACTS_RELOAD";//通讯录重新加载

    public static final String ACTION_ADD_FRIEND = "ACTION_ADD_FRIEND";//未加好友添加

    public static final String ACTION_ADD_FRI_GET_LIST = "ACTION_ADD_FRI_GET_LIST";//添加好友后获取列表

    public static final String ACTION_DELETE_FRIEND = "ACTION_DELETE_FRIEND";//删除好友

    public static final String ACTION_LOCATED_CHINA = "ACTION_LOCATED_CHINA";//定位到中国

    public static final String ACTION_TO_MAIN_SY = "ACTION_TO_MAIN_SY";//到主页首页

    public static final String ACTION_TO_MAIN_MINE = "ACTION_TO_MAIN_MINE";//到主页我的

    public static final String ACTION_FINSH_GROUPCHAT = "ACTION_FINSH_GROUPCHAT";//关闭群聊

    public static final String ACTION_ADMIN_GAG_SENDMSG = "ACTION_ADMIN_GAG_SENDMSG";//需要发送消息

    public static final String GET_LOCK_GP_DATA = "GET_LOCK_GP_DATA";//被抢群拉取群列表

    public static final String GET_TG_CITY_DATA = "GET_TG_CITY_DATA";//拉取游客群城市数据

    public static final String ACTION_TG_GP_LIST = "ACTION_TG_GP_LIST";//tourist group list

    public static final String ACTION_SEND_PURCHASE_NEW = "ACTION_SEND_PURCHASE_NEW";//代采新版(选择服务类型)

    public static final String ACTION_PAY_ADD_FRI = "ACTION_PAY_ADD_FRI";//弹出申请添加好友

    public static final String ACTION_SEND_CHANGE_PURCHASE = "ACTION_SEND_CHANGE_PURCHASE";//发起(改价)代采

    /**
     * This string is a prefix of the ACTION_D_RELOGIN_WX_ERRO value below, so a startsWith test on
     * it matches both events, while equals keeps them apart.
     */
    public static final String ACTION_D_RELOGIN_WX = "ACTION_D_RELOGIN_WX";//更换微信

    public static final String ACTION_D_RELOGIN_WX_ERRO = "ACTION_D_RELOGIN_WX_ERRO";//更换微信异常

    public static final String ACTION_DI_REFRSH_NEW_DATA_LTS = "ACTION_DI_REFRSH_NEW_DATA_LTS";//dollive收到最新登录记录

    public static final String ACTION_SQ_REFRSH_NEW_DATA_LTS = "ACTION_SQ_REFRSH_NEW_DATA_LTS";//square收到最新登录记录

    public static final String ACTION_D_UPDATE_CHAT_CONTACT = "ACTION_D_UPDATE_CHAT_CONTACT";//更新conver联系人

    public static final String ACTION_D_UPDATE_CHAT_GP_LIST = "ACTION_D_UPDATE_CHAT_GP_LIST";//更新粘贴的群列表

    /**
     * A prefix of the ..._ERROR value that follows; only an exact comparison separates the success
     * case from the failure case.
     */
    public static final String ACTION_D_UPDATE_DOORS_GP_LIST = "ACTION_D_UPDATE_DOORS_GP_LIST";//门户抢群更新群聊天列表

    public static final String ACTION_D_UPDATE_DOORS_GP_LIST_ERROR = "ACTION_D_UPDATE_DOORS_GP_LIST_ERROR";//门户抢群没抢到

    public static final String ACTION_D_GET_ANYCHAT = "ACTION_D_GET_ANYCHAT";//获取AnyChat聊天

    public static final String ACTION_D_UPDATE_RCM_GP_LIST = "ACTION_D_UPDATE_RCM_GP_LIST";//更新推荐群列表

    /**
     * A prefix of ACTION_D_CALL_VIDEO_JP's value, so prefix matching on this string would also
     * catch that variant.
     */
    public static final String ACTION_D_CALL_VIDEO = "ACTION_D_CALL_VIDEO";//拨打visual视频

    public static final String ACTION_D_CALL_VIDEO_JP = "ACTION_D_CALL_VIDEO_JP";//拨打visual视频 极光

    public static final String ACTION_D_SHOW_MG_CONTACT = "ACTION_D_SHOW_MG_CONTACT";//展示竹马联系人列表

    public static final String ACTION_D_OPEN_BLUETOOL = "ACTION_D_RELOGIN_WX";//打开蓝牙

    public static final String ACTION_CHAT_DIS_SCROLL = "ACTION_CHAT_DIS_SCROLL";//关闭游览

    public static final String ACTION_CREATE_ROOM_PAY = "ACTION_CREATE_ROOM_PAY";//需要支付

    public static final String ACTION_REFRESH_EXIT_SQ = "ACTION_REFRESH_EXIT_SQ";//刷新列表

    public static final String ACTION_CHAT_SELECT_SQ = "ACTION_CHAT_SELECT_SQ";//当前在广场聊天

    public static final String ACTION_TW_NEW_SUCCESS = "ACTION_TW_NEW_SUCCESS";//发布新闻

    /**
     * A prefix of the _DELAY variant below; the two are separate events under exact matching.
     */
    public static final String ACTION_CHAT_GET_NEW_MSG = "ACTION_CHAT_GET_NEW_MSG";//获取新消息

    public static final String ACTION_CHAT_GET_NEW_MSG_DELAY = "ACTION_CHAT_GET_NEW_MSG_DELAY";//延迟获取新消息

    public static final String ACTION_GET_CHAT_NEW = "ACTION_GET_CHAT_NEW";//获取新聊天

    /**
     * REFRSH is spelled this way in all four *_REFRSH_* values, so any code that builds or
     * compares these strings must keep that spelling.
     */
    public static final String ACTION_JPUSH_REFRSH_NEW_DATA_LTS = "ACTION_JPUSH_REFRSH_NEW_DATA_LTS";//jpush新的最新时间

    public static final String ACTION_DI_SELECT_TO_BOTTOM = "ACTION_DI_SELECT_TO_BOTTOM";//回到最底部

    /**
     * Differs from the ACTION_JPUSH_REFRSH_NEW_DATA_LTS value only by the extra DI_ segment, so
     * neither is a prefix of the other and each needs its own match.
     */
    public static final String ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS = "ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS";//dollive获取广场新动态

    public static final String ACTION_SEND_MSG_PERSON_NAME_CARD = "ACTION_SEND_MSG_PERSON_NAME_CARD";//名片

    public static final String ACTION_MESSAGE_TO_TOP = "ACTION_MESSAGE_TO_TOP";//置顶

    public static final String ACTION_MESSAGE_TOP_CANCLE = "ACTION_MESSAGE_TOP_CANCLE";//取消置顶

    public static final String ACTION_TAN_MU = "ACTION_TAN_MU";//弹幕

    /**
     * These two are the only values here in dotted, package-style form rather than matching their
     * field names. They share everything up to the final segment, so a test on the shared part
     * would match both.
     */
    public static final String ACTION_GP_TOURIST_LOGIN = "com.dalvadex.emsq.action.ACTION_GP_TOURIST_LOGIN";//游客登录
    public static final String ACTION_GP_USER_LOGIN = "com.dalvadex.emsq.action.ACTION_GP_USER_LOGIN";//用户登录

    public static final String ACTION_GP_TO_KF_ACT = "ACTION_GP_TO_KF_ACT";//跳转游客KFact

    public static final String ACTION_MIFMT_TO_WALLET = "ACTION_MIFMT_TO_WALLET";//跳转到钱包

    public static final String ACTION_GP_SHARE_TO_TEACHER = "ACTION_GP_SHARE_TO_TEACHER";//发送给老师

    public static final String ACTION_MAIN_NEW_FRINED_RM = "ACTION_MAIN_NEW_FRINED_RM";//收到新好友动态 RM-》remove

    public static final String ACTION_MAIN_NEW_FRINED_ADD = "ACTION_MAIN_NEW_FRINED_ADD";//收到新好友动态 ADD-》add

    public static final String ACTION_MAIN_GP_NEW_MSG_RP_ADD = "ACTION_MAIN_GP_NEW_MSG_RP_ADD";//收到新的群聊动态

    public static final String ACTION_MAIN_GP_TG_MSG_RP_ADD = "ACTION_MAIN_GP_TG_MSG_RP_ADD";//收到游客群聊消息

    public static final String ACTION_DELETE_INDEX = "ACTION_DELETE_INDEX";//刪除通訊錄某項

    /**
     * Carries the same trailing note as ACTION_TW_NEW_SUCCESS, but the strings differ, so a
     * receiver of one never gets the other.
     */
    public static final String ACTION_SENT_NEWS = "ACTION_SENT_NEWS";//发布新闻

    public static final String ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU = "ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU";//投票

    public static final String ACTION_CHAT_LT_CNT = "ACTION_CHAT_LT_CNT";//联系人变化

    public static final String ACTION_FAN_DISA_SENDMSG = "ACTION_FAN_DISA_SENDMSG";//展示share分享5次以上第二阶段选择好友

    public static final String ACTION_VIDEO_SHOW_VIDEO_OFF = "ACTION_VIDEO_SHOW_VIDEO_OFF";//视频过期

    public static final String ACTION_WX_LOGIN = "ACTION_WX_LOGIN"; //微信微信登录回调

    public static final String ACTION_CHANGE_ADDRESS_CHOOSE = "ACTION_CHANGE_ADDRESS_CHOOSE"; //选择地址

    public static final String ACTION_CHANGE_ADDRESS_DONE = "ACTION_CHANGE_ADDRESS_DONE"; //选择好 地址 点击确定 修改地址

    public static final String ACTION_CREATE_ADDRESS_DONE = "ACTION_CREATE_ADDRESS_DONE"; //选择好 地址 点击确定 创建地址

    public static final String ACTION_CREATE_ADDRESS_DEL = "ACTION_CREATE_ADDRESS_DEL"; // 在创建界面点击 删除地址 关闭创建界面

    public static final String ACTION_GOOD_ADDRESS_DEL = "ACTION_GOOD_ADDRESS_DEL"; // 在地址列表界面点击 删除地址

    /**
     * The value is the same string as ACTION_GP_DELETE, so the two names are interchangeable. A
     * receiver matching that string gets events sent under either name and cannot tell which one
     * the sender used.
     */
    public static final String ACTION_GPLIST_DEL_GP = "ACTION_GP_DELETE"; //在群聊列表界面上有关闭群聊 1.解散群 2.退出群

    public static final String ACTION_REFRESH_CHAT_DATA = "ACTION_REFRESH_CHAT_DATA";//群聊界面收到新消息更新数据

    public static final String ACTION_RECOMMENT_MSG = "ACTION_RECOMMENT_MSG";//好友推荐

    public static final String ACTION_RECOMMENT_NOTI = "ACTION_RECOMMENT_NOTI";//好友推荐推送

    public static final String ACTION_RECOMMENT_LIKE = "ACTION_RECOMMENT_LIKE";//好友推荐like

    public static final String ACTION_RECOMMENT_CLICK = "ACTION_RECOMMENT_CLICK";//好友推荐点击

    public static final String ACTION_RECOMMENT_COMMNET = "ACTION_RECOMMENT_COMMNET";//recommment 有人评论

    public static final String ACTION_RECOMMENT_NEW = "ACTION_RECOMMENT_NEW";//推荐页面首次获取内容

    /**
     * COMMNET here and COMMENT in the next value differ in spelling, so neither string is a prefix
     * of the other; copy each spelling exactly as it stands.
     */
    public static final String ACTION_RECOMMENT_DEL_COMMNET = "ACTION_RECOMMENT_DEL_COMMNET";//删除评论

    public static final String ACTION_RECOMMENT_DEL_COMMENT_MSG = "ACTION_RECOMMENT_DEL_COMMENT_MSG";//删除评论消息

    public static final String ACTION_PUBLISH_TOUR_NEWS = "ACTION_PUBLISH_TOUR_NEWS";//发布旅享

    public static final String ACTION_REOLOAD_PROD = "ACTION_REOLOAD_PROD";//重新搜索和排序

    public static final String ACTION_SEARCH_FRIEND = "ACTION_SEARCH_FRIEND";//搜索好友

    public static final String ACTION_DO_SEARCHPROD = "ACTION_DO_SEARCHPROD";//搜索

    public static final String ACTION_ALBUM_SELECT_STATE_CHANGE = "ACTION_ALBUM_SELECT_STATE_CHANGE";//相册选择状态变化

    public static final String ACTION_REMARK_NOTE = "ACTION_REMARK_NOTE";//改备注

    //加群
    public final static String ACTION_GP_ADD_MEM = "ACTION_GP_ADD_MEM";// 添加活更新群成员数量、
    //群删除成员
    public final static String ACTION_GP_DEL_MEM = "ACTION_GP_DEL_MEM";//当前群群成员退群、被移除
    //群删除成员
    public final static String ACTION_GP_SEARCH_DEL_MEM = "ACTION_GP_SEARCH_DEL_MEM";//当前群群成员退群、被移除
    //群修改名称
    public final static String ACTION_MOD_GPNM = "ACTION_GP_UPDATE_NAME";//更新群聊聊名称活群主变更群主
    //群删除
    public final static String ACTION_GP_DELETE = "ACTION_GP_DELETE";// 群被删除需退出面对面群聊面对面群聊列表做相应的删减
    //群变更或群主禁止加群
    public final static String ACTION_GP_UPDATE = "ACTION_GP_UPDATE";// 群聊减少群成员 群主变更/ 解散 /管理员禁止拉人进群 //关闭群 关闭群后不可群聊
    /**
     * Unlike ACTION_GP_UPDATE and ACTION_GP_DELETE above, this value starts with no other listed
     * value, so exact and prefix matching give the same result for it.
     */
    public final static String ACTION_GP_INACTIVE = "ACTION_GP_INACTIVE";// 群已归档

    //100监听用户进入后台 hasExitWX
    public final static String ACTION_FINISH_WX_PAY = "ACTION_FINISH_WX_PAY";

    //200邮箱重置密码进入登录界面跳转到  邮箱重置界面
    public final static String ACTION_FORGET_PASSWORD = "ACTION_FORGET_PASSWORD";

    /**
     * This action and ACTION_DALVADEX_NO_NET are opposites. A receiver that tracks connectivity
     * should register both.
     */
    public final static String ACTION_DALVADEX_NET = "ACTION_DALVADEX_NET";// 网络恢复

    /**
     * Neither this string nor ACTION_DALVADEX_NET is a prefix of the other, because NO_ comes
     * before the shared NET ending.
     */
    public final static String ACTION_DALVADEX_NO_NET = "ACTION_DALVADEX_NO_NET";// 网络断开
    public final static String ACTION_BAND_PHONE_FINISH = "ACTION_BAND_PHONE_FINISH";// 绑定手机换帐号后退出登录
    //300修改自己的名字头像退出到群聊界面
    public final static String ACTION_UPDATE_SELECT = "ACTION_UPDATE_SELECT";

    public final static String ACTION_UPDATE_INVITE = "ACTION_UPDATE_INVITE";// 更新邀请


    public static final String ACTION_SENDMSG_BTN_PANEL_2 = "ACTION_SENDMSG_BTN_PANEL_2";// 1选择2更新
    //400群聊界面跳转分享页
    public final static String ACTION_SHARE_MSG_ACT = "ACTION_SHARE_MSG_ACT";



    //群成员更新
    public final static String ACTION_MPD_VER_ADD = "ACTION_MPD_VER_ADD";
    /**
     * The pair ADD/RM differ only in the last segment, so each must be matched on its own.
     */
    public final static String ACTION_MPD_VER_RM = "ACTION_MPD_VER_RM";

    public final static String ACTION_GP_HIDE_UPDATE = "ACTION_GP_HIDE_UPDATE";
    public final static String ACTION_GP_DISMISS = "ACTION_GP_DISMISS";
    public final static String ACTION_GP_EDIT_BG = "ACTION_GP_EDIT_BG";// 修改群背景

    public final static String ACTION_CHAT_CHANGE_LR_INTRO_PIC = "ACTION_CHAT_CHANGE_LR_INTRO_PIC";//聊天界面改变旅然简介头像信息

    public final static String ACTION_CHAT_CHANCE_MEMNER = "ACTION_CHAT_CHANCE_MEMNER";//聊天界面改变成员信息


    public final static String ACTION_PUBLISH_TRIP_SHARE_LR_GP_MSG = "ACTION_PUBLISH_TRIP_SHARE_LR_GP_MSG";//拉然页底部发布旅享


    public static final String ACTION_UPDATE_SENDMSG_BTN_STATE = "ACTION_UPDATE_SENDMSG_BTN_STATE";// 1长按恢复 2长按取消  3弹群公告


    public static final String ACTION_LOAD_USER_DATA_FINISH = "ACTION_LOAD_USER_DATA_FINISH";// load user tour and draft finish
    public static final String ACTION_OPENDOOR_CREFUSE = "ACTION_OPENDOOR_CREFUSE";//开门
    /**
     * The value omits the ACTION_ start and the rest of the field name: it is a short string
     * ending in an underscore, and no other value here begins with it.
     */
    public final static String ACTION_GP_MSG = "MSG_";
    public static final String ACTION_GP_REMOVE_CHAT_MSG = "ACTION_GP_REMOVE_CHAT_MSG";//删除某一个聊天数据
    public static final String ACTION_GP_UPDATE_CHAT_MSG = "ACTION_GP_UPDATE_CHAT_MSG";//更新某一个聊天数据
    public static final String ACTION_GP_UPDATE_LAST_MSG_FINISH = "ACTION_GP_UPDATE_LAST_MSG_FINISH";

    /**
     * ACTION_GP_UPDATE is a prefix of this value, of the _TOP variant, of
     * ACTION_GP_UPDATE_CHAT_MSG and of ACTION_GP_UPDATE_LAST_MSG_FINISH, so only exact equality
     * tells them apart.
     */
    public final static String ACTION_GP_UPDATE_FINISH = "ACTION_GP_UPDATE_FINISH";//更新群聊列表结束
    public final static String ACTION_GP_UPDATE_FINISH_TOP = "ACTION_GP_UPDATE_FINISH_TOP";//更新群聊列表结束 置顶
    //video
    public final static String ACTION_GP_VIDEO_DOWN_PAUSE = "ACTION_GP_VIDEO_DOWN_PAUSE";// 下载暂停
    /**
     * A prefix of the _PAUSE, _FINISH and ACTION_GP_VIDEO_DOWNING values. The trailing note
     * repeats on DOWNING, yet the two strings are distinct events.
     */
    public final static String ACTION_GP_VIDEO_DOWN = "ACTION_GP_VIDEO_DOWN";// 下载中
    public final static String ACTION_GP_VIDEO_DOWN_FINISH = "ACTION_GP_VIDEO_DOWN_FINISH";// 下载完成
    public final static String ACTION_GP_VIDEO_DOWNING = "ACTION_GP_VIDEO_DOWNING";// 下载中

    public final static String ACTION_GP_MSG_SENT_VIDEO = "ACTION_GP_MSG_SENT_VIDEO";// 短视频

    /**
     * Shares its trailing note with ACTION_GP_MSG_SENT_VIDEO, but ACTION_GP_MSG_SENT_VIDEO is a
     * prefix of this value, so a startsWith test on it would catch progress events too.
     */
    public final static String ACTION_GP_MSG_SENT_VIDEO_PROGRESS = "ACTION_GP_MSG_SENT_VIDEO_PROGRESS";// 短视频

    public final static String ACTION_CHAT_SENT_TW_VIDEO = "ACTION_CHAT_SENT_TW_VIDEO";// 聊天发送代采视频


    public final static String ACTION_MSG_VIDEO_RECORD_END = "ACTION_MSG_VIDEO_RECORD_END";// 短视频录像结束

    /**
     * Same trailing note as ACTION_MSG_VIDEO_RECORD_END, yet the values differ, so a listener for
     * one never receives the other.
     */
    public final static String ACTION_MSG_VIDEO_FINISH = "ACTION_MSG_VIDEO_FINISH";// 短视频录像结束

    public final static String ACTION_GP_MSG_SENT_FAIL = "ACTION_GP_MSG_SENT_FAIL";// 发送出错

    //更新可支配的群
    public static final String ACTION_TRIP_SHARE_PULL_NEW_DATA = "ACTION_TRIP_SHARE_PULL_NEW_DATA";
    //更新当前可支配的群
    public static final String ACTION_TRIP_SHARE_PULL_NEW_DATA_RFRESH = "ACTION_TRIP_SHARE_PULL_NEW_DATA_RFRESH";

    //初始化群
    public static final String ACTION_GP_CARD_SETTING_SHARE_TO_GROUP = "ACTION_GP_CARD_SETTING_SHARE_TO_GROUP";

    //更新群聊草稿
    public static final String ACTION_GP_UPDATE_DRAFT = "ACTION_GP_UPDATE_DRAFT ";


    //开启无权限界面
    public static final String ACTION_SHOW_TW_QR = "ACTION_SHOW_TW_QR";
    public static final String ACTION_LOCATION_SEARCH_SELETE = "ACTION_LOCATION_SEARCH_SELETE";// 搜索位置后的反馈

    public static final String ACTION_CHOOSE_VIDEO_PIC = "ACTION_CHOOSE_VIDEO_PIC";
    //群聊需要权限
    public static final String ACTION_GP_REQUST_PERMMITION = "ACTION_GP_REQUST_PERMMITION";
    //无权限
    public static final String ACTION_NO_PERMISSION = "ACTION_NO_PERMISSION";
    public static final String ACTION_SEND_PERMISSION_TYPE = "ACTION_SEND_PERMISSION_TYPE";



    //单聊
    public static final String ACTION_MSG_REFRESH = "ACTION_MSG_REFRESH";

    /**
     * Every single-chat audio value below starts with ACTION_S_AUDIO_ and every group-chat audio
     * value with ACTION_GP_AUDIO_. The two families share no string, so a receiver for one chat
     * kind gets nothing from the other.
     */
    public static final String ACTION_S_AUDIO_R_RECORD = "ACTION_S_AUDIO_R_RECORD";


    public static final String ACTION_S_AUDIO_R_UI_START = "ACTION_S_AUDIO_R_UI_START";

    public static final String ACTION_S_AUDIO_R_UI_FINISH = "ACTION_S_AUDIO_R_UI_FINISH";

    public static final String ACTION_S_AUDIO_R_UI_COUNTDOWN = "ACTION_S_AUDIO_R_UI_COUNTDOWN";

    public static final String ACTION_S_AUDIO_UI_START = "ACTION_S_AUDIO_UI_START";

    public static final String ACTION_S_AUDIO_UI_FINISH = "ACTION_S_AUDIO_UI_FINISH";

    /**
     * Of the single-chat audio values, R_FINISH, R_UI_FINISH and UI_FINISH are three separate
     * strings, so match each one used.
     */
    public static final String ACTION_S_AUDIO_R_FINISH = "ACTION_S_AUDIO_R_FINISH";
    public static final String ACTION_S_AUDIO_PLAY = "ACTION_S_AUDIO_PLAY";
    public static final String ACTION_S_AUDIO_PAUSE = "ACTION_S_AUDIO_PAUSE";
    public static final String ACTION_S_AUDIO_R_CANCEL = "ACTION_S_AUDIO_R_CANCEL";

    /**
     * This value and the next end in an underscore, unlike their neighbours, and neither is a
     * prefix of any other value here.
     */
    public static final String ACTION_SEND_MSG_SINGLE_TEXT = "ACTION_SEND_MSG_SINGLE_TEXT_";
    public static final String ACTION_SEND_MSG_SINGLE_PIC = "ACTION_SEND_MSG_SINGLE_PIC_";
    /**
     * ACTION_MSG_SINGLE_PIC further down is a prefix of this value, so a startsWith test on it
     * would also match _GLOBAL; equals does not.
     */
    public static final String ACTION_MSG_SINGLE_PIC_GLOBAL = "ACTION_MSG_SINGLE_PIC_GLOBAL";

    //群聊
    public static final String ACTION_GP_MSG_SENDING_AUDIO = "ACTION_GP_MSG_SENDING_AUDIO";

    /**
     * Belongs to no audio family prefix, so a filter on ACTION_S_AUDIO_ or ACTION_GP_AUDIO_ skips
     * it.
     */
    public static final String ACTION_MSG_AUDIO_FILE_BROKEN = "ACTION_MSG_AUDIO_FILE_BROKEN";


    public static final String ACTION_MSG_SINGLE_PIC = "ACTION_MSG_SINGLE_PIC";

    /**
     * Mirrors the single-chat family above name for name, with GP_ in place of S_; keep the two
     * sets in step when adding a member.
     */
    public static final String ACTION_GP_AUDIO_R_RECORD = "ACTION_GP_AUDIO_R_RECORD";

    public static final String ACTION_GP_AUDIO_R_UI_START = "ACTION_GP_AUDIO_R_UI_START";

    public static final String ACTION_GP_AUDIO_R_UI_FINISH = "ACTION_GP_AUDIO_R_UI_FINISH";

    public static final String ACTION_GP_AUDIO_R_UI_COUNTDOWN = "ACTION_GP_AUDIO_R_UI_COUNTDOWN";

    public static final String ACTION_GP_AUDIO_UI_START = "ACTION_GP_AUDIO_UI_START";

    public static final String ACTION_GP_AUDIO_UI_FINISH = "ACTION_GP_AUDIO_UI_FINISH";

    public static final String ACTION_GP_AUDIO_R_FINISH = "ACTION_GP_AUDIO_R_FINISH";
    public static final String ACTION_GP_AUDIO_PLAY = "ACTION_GP_AUDIO_PLAY";
    public static final String ACTION_GP_AUDIO_PAUSE = "ACTION_GP_AUDIO_PAUSE";
    /**
     * The last of the group audio family; like its single-chat twin, the cancel value shares the
     * R_ segment with recording values but is a distinct string.
     */
    public static final String ACTION_GP_AUDIO_R_CANCEL = "ACTION_GP_AUDIO_R_CANCEL";


    public static final String ACTION_TW_ORDER = "ACTION_TW_ORDER";

    /**
     * ACTION_TW_ORDER is a suffix of this value, not a prefix, so an endsWith or contains test on
     * it would match both.
     */
    public static final String ACTION_QUAN_TW_ORDER = "ACTION_QUAN_TW_ORDER";//全部状态

    //订单页面
    public static final String ACTION_SY_CLICK = "ACTION_SY_CLICK";

    public static final String ACTION_SY_BS_PAY = "ACTION_SY_BS_PAY";

    /**
     * ACTION_SY_BS_PAY is a prefix of this value, so only exact comparison separates a payment
     * event from its reload.
     */
    public static final String ACTION_SY_BS_PAY_RELOAD = "ACTION_SY_BS_PAY_RELOAD";

    public static final String ACTION_D_LOAD_AD_DATA = "ACTION_D_LOAD_AD_DATA";// 通知loadad

    public static final String ACTION_D_RELOAD_MYTW = "ACTION_D_RELOAD_MYTW";//dl重新加载代采
    public static final String ACTION_D_OPEN_RED_TW = "ACTION_D_OPEN_RED_TW";

    public static final String ACTION_D_OPEN_JD = "ACTION_D_OPEN_JD";


    public static final String ACTION_T_UPDATA_PICWALL = "ACTION_T_UPDATA_PICWALL"; //更新旅享图墙

    public static final String ACTION_PUBLISH_TRIP_SHARE_GP_MSG = "ACTION_PUBLISH_TRIP_SHARE_GP_MSG";//跳转到发布开启群聊

    public static final String ACTION_DOWNLOAD_RCM_VIDEO_FINISH = "ACTION_DOWNLOAD_RCM_VIDEO_FINISH";//推荐视频下载完成

    public static final String ACTION_TRIP_VIDEO_DOWN_FINISH = "ACTION_TRIP_VIDEO_DOWN_FINISH";//旅享视频下载完成


    /**
     * A prefix of the ..._NEW value two lines down; the two trailing notes differ, and so must
     * their matches.
     */
    public static final String ACTION_SAVE_DEPOSIT_ORDER = "ACTION_SAVE_DEPOSIT_ORDER";//保存定金需要跳转到 充值去

    public static final String ACTION_SAVE_DEPOSIT_ORDER_NEW = "ACTION_SAVE_DEPOSIT_ORDER_NEW";//保存专项支付定金需要跳转到 充值去。(位尾款支付)

    public static final String ACTION_CHAT_LONG_LISTENNER = "ACTION_CHAT_LONG_LISTENNER";//断线重连

    public static final String ACTION_FRIEND_ACCEPT = "ACTION_FRIEND_ACCEPT";

    public static final String ACTION_FRIEND_REJECT = "ACTION_FRIEND_REJECT";

    public static final String ACTION_REPORT = "ACTION_REPORT";

    public static final String ACTION_GAG = "ACTION_GAG";

    public static final String ACTION_CHOOSE_BUYER = "ACTION_CHOOSE_BUYER";

    public static final String ACTION_TO_ORDER = "ACTION_TO_ORDER";

    /**
     * ACTION_TO_ORDER is a prefix of this value.
     */
    public static final String ACTION_TO_ORDER_RCM = "ACTION_TO_ORDER_RCM";

    public static final String ACTION_GOODS_ORDER_UNHANDLER = "ACTION_GOODS_ORDER_UNHANDLER";

    public static final String ACTION_GOODS_ORDER_LOADDATA = "ACTION_GOODS_ORDER_LOADDATA";

    public static final String ACTION_GP_DIS_TOUCH_RESYCLEVIEW = "ACTION_GP_DIS_TOUCH_RESYCLEVIEW";

    public static final String ACTION_CHOOSE_B = "ACTION_CHOOSE_B";//选择商品后刷新抢购数据

    /**
     * The req segment is lower case, unlike every other segment here; since comparison is
     * case-sensitive, an all-caps copy of this value would not match.
     */
    public static final String ACTION_MSG_req_PAY = "ACTION_MSG_req_PAY";

    public static final String ACTION_FOOTBALL_RERULT = "ACTION_FOOTBALL_RERULT";//足球

    public static final String ACTION_FINISH_RECHARGE_PAY = "ACTION_FINISH_RECHARGE_PAY";

    public static final String ACTION_GP_DID_GP_PAY = "ACTION_GP_DID_GP_PAY";//发送群聊购买商品

    /**
     * Distinct from ACTION_GP_DID_GP_PAY in the DID/UPD segment only; neither is a prefix of the
     * other.
     */
    public static final String ACTION_GP_UPD_GP_PAY = "ACTION_GP_UPD_GP_PAY";//发送群聊购买商品 更新弹层 群

    public static final String ACTION_CHAT_DI_HAS_NEW_MSG = "ACTION_CHAT_DI_HAS_NEW_MSG";//dolive有新消息
    public static final String ACTION_CHAT_DEL_NEW_PRO = "ACTION_CHAT_DEL_NEW_PRO";

    public static final String ACTION_PAY_ADD_ADMIN = "ACTION_PAY_ADD_ADMIN";

    public static final String ACTION_PAY_BILL = "ACTION_PAY_BILL";//支付成功bill

    public static final String ACTION_CHAT_CREATE_JL = "ACTION_CHAT_CREATE_JL";//支付成功 已加入旅聊 创建旅聊

    /**
     * The SEARCH_ variants of add and remove member have their own strings, so a receiver
     * registered only for ACTION_GP_ADD_MEM or ACTION_GP_DEL_MEM misses these.
     */
    public static final String ACTION_GP_SEARCH_ADD_MEM = "ACTION_GP_SEARCH_ADD_MEM";// 搜索群列表再次添加群成员

    public static final String ACTION_VOTE_PUBLIDH_TO = "ACTION_VOTE_PUBLIDH_TO";// 发布投票结束

    public static final String ACTION_VOTE_TYPE = "ACTION_VOTE_TYPE";// 0我的投票 1 投票详情

    public static final String ACTION_MINE_BINDING_PHONE = "ACTION_MINE_BINDING_PHONE";// 绑定手机

    public static final String ACTION_MINE_ANCHOR_TYPE_YES = "ACTION_MINE_ANCHOR_TYPE_YES";// 设置主播审核通过

    public static final String ACTION_SAVE_TAG_DATA = "ACTION_SAVE_TAG_DATA";// 收藏页格式化解析

    //直播

    public static final String ACTION_LR_SETTING_ADDFRIEND_ST = "ACTION_LR_SETTING_ADDFRIEND_ST";

    public static final String ACTION_LR_SETTING_ADMINS_ST = "ACTION_LR_SETTING_ADMINS_ST";

    /**
     * The value says GP where the field name says GROUP and ends in an underscore, so it does not
     * equal the field name. ACTION_GP_CARD_SETTING_SHARE_TO_GROUP above keeps GROUP in its value.
     */
    public static final String ACTION_LR_SETTING_SHARE_TO_GROUP = "ACTION_LR_SETTING_SHARE_TO_GP_";

    /**
     * The value uses ROOM where the field name says SETTING, and ends in an underscore; search by
     * value, not by name, when tracing it.
     */
    public static final String ACTION_LR_SETTING_PIC_ADD = "ACTION_LR_ROOM_PIC_ADD_";

    /**
     * Here the value does follow the field name, with a trailing underscore added, unlike the ROOM
     * form one line up.
     */
    public static final String ACTION_LR_SETTING_PIC_CHANGE = "ACTION_LR_SETTING_PIC_CHANGE_";

    public static final String ACTION_LR_ANCHOR_SERVICE = "ACTION_LR_ANCHOR_SERVICE"; // 直播或者连麦界面开启or关闭

    public static final String ACTION_LR_LR_SERVICE = "ACTION_LR_LR_SERVICE"; // 旅然界面开启or关闭 图入后

    /**
     * The last entry; a new constant added below it is inlined at compile time like the rest.
     */
    public static final String ACTION_MINE_VALIDA_STATE = "ACTION_MINE_VALIDA_STATE"; // f 通知更新 通知不用修改当前值 以及 f->t f->f->t

}
