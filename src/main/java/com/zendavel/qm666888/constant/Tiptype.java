/*
 * Lower-case action keys for tips, grouped by prefix: share_ for share targets, open_ and view_
 * for opening content, game_ for game results, with red_ and func_ for a few others. Several pairs
 * differ only by a suffix, such as open_tw_url and open_tw_url_v, so exact equality is needed to
 * tell them apart. A startsWith check on open_tw_url would match both.
 */
package com.zendavel.qm666888.constant;

public class Tiptype {

    public static final String TIP_TYPE_SHARE = "share";

    public static final String TIP_TYPE_ACTION_OPEN_VIDEO = "open_video";

    public static final String TIP_TYPE_ACTION_OPEN_MINI_AD = "open_ad_mini";

    /**
     * Its value share_grp is also the start of share_grp_qr on the next constant, so a prefix test
     * would match both.
     */
    public static final String TIP_TYPE_ACTION_SHARE_LR = "share_grp";

    public static final String TIP_TYPE_ACTION_SHARE_GRP_QR = "share_grp_qr";

    public static final String TIP_TYPE_ACTION_FUNC_NEW = "func_new";

    public static final String TIP_TYPE_ACTION_FUNC_HELP = "func_help";

    public static final String TIP_TYPE_ACTION_FUNC_RED_OPEN = "red_open";

    public static final String TIP_TYPE_ACTION_FUNC_RED_SHARE = "red_share";

    public static final String TIP_TYPE_SHARE_QQ = "share_qq";

    public static final String TIP_TYPE_SHARE_WX = "share_wx";

    public static final String TIP_TYPE_SHARE_WB = "share_weibo";

    public static final String TIP_TYPE_SHARE_PYQ = "share_wx_pyq";

    public static final String TIP_TYPE_SHARE_ZONE = "share_qq_zone";

    public static final String TIP_TYPE_ACTION_OPEN_WX = "view_wx";

    public static final String TIP_TYPE_ACTION_OPEN_QQ = "view_qq";

    public static final String TIP_TYPE_ACTION_OPEN_WB = "view_weibo";

    public static final String TIP_TYPE_ACTION_OPEN_NAV = "open_nav";

    public static final String TIP_TYPE_ACTION_OPEN_WEB = "open_web";

    public static final String TIP_TYPE_ACTION_OPEN_VOICEG = "open_voice";

    public static final String TIP_TYPE_ACTION_OPEN_FILE = "open_file";

    public static final String TIP_TYPE_ACTION_OPEN_PROD = "open_prod";

    /**
     * Opens a product like open_prod above, but under the view_ prefix used by the other view_
     * keys.
     */
    public static final String TIP_TYPE_ACTION_OPEN_PROD_NEW = "view_prod";

    public static final String TIP_TYPE_ACTION_OPEN_IMG = "open_img";

    public static final String TIP_TYPE_GAME_LOSE = "game_lose";

    public static final String TIP_TYPE_GAME_WIN = "game_win";

    /**
     * game_win is a prefix of game_win_catch, so a prefix test for a win also catches this case.
     */
    public static final String TIP_TYPE_GAME_WIN_CATCH = "game_win_catch";

    public static final String TIP_TYPE_ACTION_OPEN_TW_URL = "open_tw_url";

    public static final String TIP_TYPE_ACTION_OPEN_TW_V_URL = "open_tw_url_v";

}
