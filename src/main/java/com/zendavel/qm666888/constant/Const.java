/*
 * Holds app-wide constants and lookup tables, several of them filled by static initializer blocks
 * when the class is first loaded. The two colour lists are built side by side, so one index picks
 * both a drawable and its matching colour resource. The payment-status and head-icon lists are
 * likewise ordered resource tables read by position. Several fields are neither final nor
 * initialised: the language list can be changed by any caller, screenWidth starts at 0, and
 * msgBtnState starts as null.
 */
package com.zendavel.qm666888.constant;

import android.support.v4.util.ArrayMap;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.group.MsgBtnState;

import java.util.ArrayList;
import java.util.List;

public class Const {

    public static final String ADD_LR_WAY_SUGGEEST = "suggest";

    /**
     * Thirty seconds in milliseconds: 30 * 1000 = 30000.
     */
    public static final long TIMTOUT = 30 * 1000;

    /**
     * Sixty seconds in milliseconds: 60 * 1000 = 60000.
     */
    public static final long TIMTOUT_SERVICE = 60 * 1000;

    /**
     * The static block below fills this with two language codes. Because the list is not final and
     * is publicly mutable, callers can add to it or clear it.
     */
    public static List<String> languaes = new ArrayList<>();

    static {
        languaes.add("zh");
        languaes.add("en");
    }

    public static class Config {

        public static final boolean DEVELOPER_MODE = false;

    }

    public static final String TEMP_TOKEN = "TEMP_TOKEN";

    public static final String D_GET_CHAT_TM = "D_GET_CHAT_TM";

    /**
     * Nothing in this class assigns this field, so it stays null until it is set, and readers must
     * handle null.
     */
    public static ArrayMap<String, MsgBtnState> msgBtnState ;

    /**
     * Index i here pairs with index i in gpTxColor. Both lists get six entries in the same colour
     * order, so any addition must be made to both in the same position.
     */
    public static List<Integer> gpNmColor = new ArrayList<>();
    public static List<Integer> gpTxColor = new ArrayList<>();

    static {
        //蓝
        gpNmColor.add(R.drawable.circle_58aee5);
        //红
        gpNmColor.add(R.drawable.circle_fe7373);
        //黄
        gpNmColor.add(R.drawable.circle_f5a623);
        //绿
        gpNmColor.add(R.drawable.circle_88c527);
        //紫灰
        gpNmColor.add(R.drawable.circle_9488e4);
        //橙
        gpNmColor.add(R.drawable.circle_ff6816);

        //蓝
        gpTxColor.add(R.color.color_58aee5);
        //红
        gpTxColor.add(R.color.color_fe7373);
        //黄
        gpTxColor.add(R.color.color_f5a623);
        //绿
        gpTxColor.add(R.color.color_88c527);
        //紫灰
        gpTxColor.add(R.color.color_9488e4);
        //橙
        gpTxColor.add(R.color.color_ff6816);
    }

    //文本是否全部显示
    public static int TS_TEXT_SHOWALL = 1;
    /**
     * These two display flags are not final, so their values can be reassigned at runtime.
     */
    public static int TS_TEXT_NO_SHOWALL = 2;

    /**
     * Defaults to 0 until it is assigned, so using it as a divisor before then would fail.
     */
    public static int screenWidth;

    public static List<Integer> userHead = new ArrayList<>();


    /**
     * Holds fourteen string resources in a fixed order, and lookups depend on that position. An
     * index of 14 or more throws IndexOutOfBoundsException.
     */
    public static List<Integer> payStatus = new ArrayList<>();

    static {
        payStatus.add(R.string.lb_alipay_status_9000);
        payStatus.add(R.string.lb_alipay_status_8000);
        payStatus.add(R.string.lb_alipay_status_4000);
        payStatus.add(R.string.lb_alipay_status_4001);
        payStatus.add(R.string.lb_alipay_status_4003);
        payStatus.add(R.string.lb_alipay_status_4004);
        payStatus.add(R.string.lb_alipay_status_4005);
        payStatus.add(R.string.lb_alipay_status_4006);
        payStatus.add(R.string.lb_alipay_status_4010);
        payStatus.add(R.string.lb_alipay_status_6000);
        payStatus.add(R.string.lb_alipay_status_6001);
        payStatus.add(R.string.lb_alipay_status_6002);
        payStatus.add(R.string.lb_alipay_status_7001);
        payStatus.add(R.string.lb_alipay_status_other);
    }

    static {
        userHead.add(R.drawable.icon_random_head_0);
        userHead.add(R.drawable.icon_random_head_1);
    }

    /**
     * Arrays declared final still allow their elements to be overwritten; only the array reference
     * is fixed.
     */
    public static final String[] MSG_LAST_DESC = new String[]{
            "有人在反映物业问题", "一条未读新内容", "一个点赞", "大家在抢红包", "很多人正在聊"
    };

    /**
     * Seventeen fixed labels; indexes run from 0 to 16.
     */
    public static final String[] LOCK_TAG = new String[]{
            "报事报修", "二手交换", "督促物业", "小区投票", "物业评价", "小区活动",
            "社区事务", "小区达人", "小区网红", "社区团购", "投诉建议", "反馈问题",
            "督促整改", "隐患排查", "隐患报告", "公共维修", "加装设备"
    };

    /**
     * These counts are strings, from "3" to "8", so they must be parsed before any arithmetic.
     */
    public static final String[] LOCK_TAG_CNT = new String[]{"3", "4", "5", "6", "7", "8"};

    public static final String[] GET_LIST_TYPE_DESC = new String[]{
            "0", "1", "2", "3"
    };

}
