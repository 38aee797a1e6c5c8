/*
 * Static helpers that turn taps in the chat, group and personal-center screens into Intents and
 * start the matching activity. Several group-screen entries first check the login type: the exact
 * value "anony" sends the user to the login screen instead. Many entries also start
 * ClickActionTraceService after launching, with an "act" code and an optional "ext" code. The
 * tourist checks read the stored login record through LoginDao and the database from
 * ViewHolderUtils.getDb(). No mutable state lives here; enterPicWall only resets a flag on the
 * calling activity.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.ChatNoticeAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.location.CreateLocationAct;
import com.zendavel.qm666888.act.chat.mssagefunc.news.CreateNewsAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.PublishPhotoAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.VideoRecordAct;
import com.zendavel.qm666888.act.chat.setting.LiveRoomQcCodeAct;
import com.zendavel.qm666888.act.chat.setting.LiveRoomSettingAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.ContactsAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.my.Charge.ChargeAct;
import com.zendavel.qm666888.act.my.MyWalletWebAct;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAct;
import com.zendavel.qm666888.act.my.order.MineOrderAct;
import com.zendavel.qm666888.act.my.setting.SettingAct;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.rec.TsCommentAct;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.GoodsWebActivity;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stateless and all static. Every method needs a Context that can start activities, and
 * enterPicWall's live branch requires that Context to be a GroupChatAct.
 */
public class IntentUtils {

    //图片点击类型
    public static final String PIC_TYPE_GOODS_PIC = "PIC_TYPE_GOODS_PIC";  //商品图片


    //进入商品
    public static void entoGoods(final Context mContext, SyLR lr, GroupForbidden forbidden, String tag) {
        // A non-empty shopping URL wins and opens the goods web page. Without a URL, a toast
        // appears only when forbidden or its product list is null. If forbidden has products but
        // no URL, nothing happens.
        if (forbidden != null && !StringUtils.isEmpty(forbidden.getShoppingUrl())) {
            Intent intent = new Intent(mContext, GoodsWebActivity.class);
            intent.putExtra("url", forbidden.getShoppingUrl());
            mContext.startActivity(intent);
        } else if (forbidden == null || forbidden.getProds() == null) {
            ToastUtil.show(mContext, mContext.getString(R.string.lb_shopping_no_data));
        }
    }

    //跳转群二维码界面
    public static void enterLrCode(Context mContext, SyLR lr, String tag) {

        // The group goes under the extra key "gp", the same key most launchers here use for the
        // SyLR.
        Intent intent = new Intent(mContext, LiveRoomQcCodeAct.class);
        intent.putExtra("gp", lr);
        mContext.startActivity(intent);
    }


    //分享供群    gpCard = "TYPE_GP_CARD_SHARE_GP"  or "TYPE_LM_SHARE_OTHER_GP"
    public static void enterShareView(Context mContext, final SyLR lr,GroupForbidden forbidden) {
        Intent shareIntent = new Intent(mContext, ShareAct.class);
        shareIntent.putExtra("type", "SHARE_TYPE_LR");
        shareIntent.putExtra("gp", lr);
        // lr must be non-null. Only tp "25" selects TYPE_LM_SHARE_OTHER_GP; any other tp, null
        // included, gives TYPE_GP_CARD_SHARE_GP because "25".equals(null) is false.
        if ("25".equals(lr.getTp())) {
            shareIntent.putExtra("gpCard", "TYPE_LM_SHARE_OTHER_GP");
        } else {
            shareIntent.putExtra("gpCard", "TYPE_GP_CARD_SHARE_GP");
        }

        //如果获取到服务器的默认分享图片就传递下去
        if (forbidden != null && "N".equals(forbidden.getIsValid())) {
            if (forbidden.getDefaultShareImg() != null)
                shareIntent.putExtra("defaultShareImg", forbidden.getDefaultShareImg());
        }
        // isValid is always sent, falling back to "N" when forbidden or its isValid is null, so
        // the share screen never sees it missing.
        if (forbidden != null && forbidden.getIsValid() != null) {
            shareIntent.putExtra("isValid", forbidden.getIsValid());
        } else {
            shareIntent.putExtra("isValid", "N");
        }
        mContext.startActivity(shareIntent);
    }

    //翻到设置界面
    public static void enterSetting(Context mContext, SyLR lr, String loginType, GroupForbidden forbidden) {
        // Only the exact login type "anony" redirects to login; null or any other value opens
        // settings.
        if (!StringUtils.isEmpty(loginType)
                && "anony".equals(loginType)) {
            enterLogin(mContext);
        } else {
            Intent intent = new Intent(mContext, LiveRoomSettingAct.class);
            // Unlike the tourist branch, this path dereferences lr, so a null group throws here.
            intent.putExtra("gpNm", lr.getNm());
            intent.putExtra("gp", lr);

            if (forbidden != null) {

                // fromSale is added only for isSales "Y"; otherwise the extra is absent rather
                // than "N".
                if (!StringUtils.isEmpty(forbidden.getIsSales()) && "Y".equals(forbidden.getIsSales())) {
                    intent.putExtra("fromSale", "Y");
                }

                if (!StringUtils.isEmpty(forbidden.getSearchUsrUrl())) {
                    intent.putExtra("searchUsrUrl", forbidden.getSearchUsrUrl());
                }
            }
            mContext.startActivity(intent);

            // The tap is traced after the screen starts, with act TAP_SETTING and no ext.
            Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
            actionIntent.putExtra("act", "TAP_SETTING");
            mContext.startService(actionIntent);
        }
    }

    //进入公告
    public static void enterNotice(Context mContext, SyLR lr, String loginType, GroupForbidden forbidden, List<String> adIds) {
        if (!StringUtils.isEmpty(loginType)
                && "anony".equals(loginType)) {
            enterLogin(mContext);
        } else {

            // The Umeng event is sent before the notice screen launches, and only for
            // non-anonymous users.
            MobclickAgent.onEvent(mContext, "event_grp_osgo");
            Intent intent = new Intent(mContext, ChatNoticeAct.class);
            // The cast picks the Serializable putExtra overload. A null list passes, but a
            // non-null list whose class is not Serializable throws ClassCastException here.
            intent.putExtra("adminIds", (Serializable) adIds);
            intent.putExtra("gp", lr);
            intent.putExtra("forbidden", forbidden);
            mContext.startActivity(intent);
        }
    }


    //评论
    public static void enterActionView(final Context mContext, final LinearLayout ll_comment) {
        // Opens the comment feed at once; the follow-up runs one second later.
        Intent intent = new Intent(mContext, TsCommentAct.class);
        mContext.startActivity(intent);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread. The Runnable keeps the view and context alive for that
        // second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay, the comment bar is hidden and a local broadcast carries
                // RecommentNew "N" to any receiver registered for ACTION_RECOMMENT_NEW.
                ll_comment.setVisibility(View.GONE);
                Intent intent = new Intent("ACTION_RECOMMENT_NEW");
                intent.putExtra("RecommentNew", "N");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }, 1000);

    }
    public static void enterHit(Context mContext) {


    }
    //推我发图
    public static void enterTw(Context mContext, String loginType, SyLR lr) {

        if (!StringUtils.isEmpty(loginType)
                && "anony".equals(loginType)) {
            enterLogin(mContext);  //游客登陆
        } else {
            Intent intent = new Intent(mContext, PublishPhotoAct.class);
            intent.putExtra("bcType", "ACTION_PUBLISH_TRIP_SHARE_GP_MSG");
            intent.putExtra("gp", lr);
            // maxImg caps the photo picker at 9 images; bcType names the broadcast the publish
            // screen uses for the group message.
            intent.putExtra("maxImg", 9);
            mContext.startActivity(intent);
        }
    }

    public static void enterVideoRecordAct(Context mContext, String tag, SyLR lr) {

        // This screen gets the same bcType as enterTw, plus "bc" set to takeVideo.
        Intent intent1 = new Intent(mContext, VideoRecordAct.class);
        intent1.putExtra("gp", lr);
        intent1.putExtra("bc", "takeVideo");
        intent1.putExtra("bcType", "ACTION_PUBLISH_TRIP_SHARE_GP_MSG");
        mContext.startActivity(intent1);
    }


    //自定义创建地址
    public static void enterCreateLocation(Context mContext, String tage, SyLR lr, String addStatus, String addStatusTip) {
        Intent intent = new Intent(mContext, CreateLocationAct.class);
        intent.putExtra("gp", lr);
        // addStatusTip is sent only together with a non-null addStatus; a tip with a null status
        // is dropped.
        if (addStatus != null) {
            intent.putExtra("addStatus", addStatus);
            intent.putExtra("addStatusTip", addStatusTip);
        }
        mContext.startActivity(intent);
    }

    //点击新闻
    public static void enterCreateNews(final Context mContext, String clickType, SyLR lr, String addStatus, String addStatusTip) {
        // Does nothing when lr is null or its gno is empty. gno is sent both on its own and inside
        // the group object.
        if (lr != null && !StringUtils.isEmpty(lr.getGno())) {
            Intent intent = new Intent(mContext, CreateNewsAct.class);
            intent.putExtra("bcType", "ACTION_SENT_NEWS");
            intent.putExtra("gno", lr.getGno());
            intent.putExtra("gp", lr);
            if (addStatus != null) {
                intent.putExtra("addStatus", addStatus);
                intent.putExtra("addStatusTip", addStatusTip);
            }
            mContext.startActivity(intent);
        }
    }

    //个人信息页面
    public static void enterInfo(Context mContext, LoginUser lrUser) {
        // The user object goes under "user"; a null user is passed through unchecked.
        Intent intent = new Intent(mContext, PerInfoAct.class);
        intent.putExtra("user", lrUser);
        mContext.startActivity(intent);
    }

    //通讯录页面
    public static void enterContact(Context mContext) {
        Intent intent = new Intent(mContext, ContactsAct.class);
        mContext.startActivity(intent);

        // Personal-center taps share act TAP_ME and differ only by ext: txl here, then xwfk, wdjf,
        // jfcz, wddd and sz below.
        Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
        actionIntent.putExtra("act", "TAP_ME");
        actionIntent.putExtra("ext", "txl");
        mContext.startService(actionIntent);
    }

    //点击动态
    public static void enterAction(Context mContext) {
        Intent intent = new Intent(mContext, TsCommentAct.class);
        // frommy "Y" separates this entry from enterActionView, which opens the same screen
        // without the extra.
        intent.putExtra("frommy", "Y");
        mContext.startActivity(intent);

        Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
        actionIntent.putExtra("act", "TAP_ME");
        actionIntent.putExtra("ext", "xwfk");
        mContext.startService(actionIntent);
    }

    //点击钱包
    public static void enterWallet(Context mContext, LoginUser user) {
        // Does nothing, and traces nothing, without a wallet URL. The stored token is appended
        // with no separator, for example wurl "…?t=" plus "abc" gives "…?t=abc".
        if (user != null && !StringUtils.isEmpty(user.getWurl())) {
            Intent intent = new Intent(mContext, MyWalletWebAct.class);
            intent.putExtra("url", user.getWurl() + LoginDao.getToken(ViewHolderUtils.getDb()));
            mContext.startActivity(intent);

            Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
            actionIntent.putExtra("act", "TAP_ME");
            actionIntent.putExtra("ext", "wdjf");
            mContext.startService(actionIntent);
        }
    }

    //积分充值
    public static void enterCharge(Context mContext) {
        Intent intent = new Intent(mContext, ChargeAct.class);
        mContext.startActivity(intent);

        Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
        actionIntent.putExtra("act", "TAP_ME");
        actionIntent.putExtra("ext", "jfcz");
        mContext.startService(actionIntent);
    }

    //点击订单
    public static void enterOrder(Context mContext, LoginUser user) {
        if (user != null && !StringUtils.isEmpty(user.getOurl())) {
            Intent intent = new Intent(mContext, MineOrderAct.class);
            // Built like the wallet URL: the order URL with the token appended directly.
            intent.putExtra("url", user.getOurl() + LoginDao.getToken(ViewHolderUtils.getDb()));
            intent.putExtra("title", mContext.getString(R.string.lb_my_order));
            // The title comes from resources, and the buyer order type selects which orders the
            // screen lists.
            intent.putExtra("orderType", MineOrderAct.ORDERTYPE_BUYER);
            mContext.startActivity(intent);

            Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
            actionIntent.putExtra("act", "TAP_ME");
            actionIntent.putExtra("ext", "wddd");
            mContext.startService(actionIntent);
        }
    }

    //点击设置
    public static void enterSetting(Context mContext) {
        // This no-argument overload skips the tourist check and opens the personal SettingAct, not
        // the group settings screen.
        Intent intent = new Intent(mContext, SettingAct.class);
        mContext.startActivity(intent);

        Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
        actionIntent.putExtra("act", "TAP_ME");
        actionIntent.putExtra("ext", "sz");
        mContext.startService(actionIntent);
    }


    //跳转到登陆页面
    public static void enterLogin(Context mContext) {
        Intent intent = new Intent(mContext, LoginAct.class);
        // The flag extra tells LoginAct the request came from these chat helpers.
        intent.putExtra("fromChatAct", "Y");
        mContext.startActivity(intent);
    }

    public static void enterLtHit(Context mContext,String rand_id ) {
        // rand_id is inserted as-is into the path, and the stored token goes in the access_token
        // query parameter.
        String url = "https://www.app-server.example/god/card/rank/"+rand_id+"?access_token=" +
        LoginDao.getToken(ViewHolderUtils.getDb());

        Intent intent = new Intent(mContext, WebAct.class);
        intent.putExtra("url", url);
        // beShare "N" is passed to the web screen with the URL.
        intent.putExtra("beShare", "N");
        mContext.startActivity(intent);

    }

    //验证是否是游客并登陆
    public static boolean isTourist(Context mContext) {
        // Has a side effect: a tourist is sent to login and true is returned so the caller can
        // abort its action.
        if (isBTourist(mContext)) {
            enterLogin(mContext);
            return true;
        }
        return false;
    }

    //验证是否是游客
    public static boolean isBTourist(Context mContext) {
        // No stored login record at all counts as a tourist.
        LoginResponse lr = LoginDao.getLoginInfo(ViewHolderUtils.getDb());

        if (lr != null) {
            String toke_type = null;
            if (lr != null &&
                    !StringUtils.isEmpty(lr.getToken_type())) {
                toke_type = lr.getToken_type();
            }
            // With a login record, only token_type exactly "anony" counts as tourist; an empty
            // token_type does not.
            if (!StringUtils.isEmpty(toke_type) && "anony".equals(toke_type)) {
                return true;
            }
        } else
            return true;

        return false;
    }


    // 点击一组图片，进入大图展示页
    public static void enterPicWall(Context mContext, List<PicWall> pics, String type, GMsg msg, GroupForbidden forbidden, String url, Map<String, Integer> urlMap) {
        // The live branch casts the context to GroupChatAct and reads msg, so both must hold. The
        // message body is parsed as an LRoom: isService "Y" opens the room's pro screen, anything
        // else enters by gno, and unparseable JSON does nothing.
        if (!StringUtils.isEmpty(type) && type.equals("TYPE_LIVE")) {

            GroupChatAct ft = (GroupChatAct) mContext;
            LRoom lr = LRoom.fromJson(msg.getMsg());
            if (lr != null) {
                if ("Y".equals(lr.getIsService())) {
                    LoadChatDataUtils.enterLiveRoomProAct(ft, lr);
                } else {
                    LoadChatDataUtils.enterRoom(ft, lr.getGno(), null);
                }
            }

        } else if (type != null && type.equals(PIC_TYPE_GOODS_PIC)) {
            // 商品图片不进入大图展示页

        } else {
            // The picture list is wrapped in a PicWallResp so it travels as one extra.
            PicWallResp wall = new PicWallResp();
            wall.setPics(pics);
            Intent intent = new Intent(mContext, PicWallAct.class);
            intent.putExtra("pics", wall);

            // urlMap must be non-null whenever url is non-empty. It maps each image URL to its
            // position, so url "b" with {"a":0,"b":1} opens at index 1; an unknown URL sends no
            // index.
            if (!StringUtils.isEmpty(url) && urlMap.containsKey(url)) {
                intent.putExtra("index", urlMap.get(url));
            }
            if (!StringUtils.isEmpty(type)) {
                intent.putExtra("type", type);
            }
            //携带的群号
            if (msg != null) {
                intent.putExtra("fromGno", msg.getGno());
            }
            // msg is put even when null, after fromGno was guarded for null.
            intent.putExtra("msg", msg);

            if (null != forbidden && null != forbidden.getIsValid()) {
                intent.putExtra("isValid", forbidden.getIsValid());
            } else {
                intent.putExtra("isValid", "N");
            }

            // TYPE_SHARE and PIC_TYPE_TRIPSHARE each send their own local broadcast before the
            // viewer opens; other types send none.
            if (!StringUtils.isEmpty(type) && (type.equals("TYPE_SHARE") || type.equals("PIC_TYPE_TRIPSHARE"))) {
                if (type.equals("TYPE_SHARE")) {
                    Intent broadcast = new Intent("ACTION_MSG_SINGLE_PIC");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
                } else if (type.equals("PIC_TYPE_TRIPSHARE")) {
                    Intent broadcast = new Intent("ACTION_MSG_SINGLE_PIC_GLOBAL");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
                }
            }

            // Each check stands alone, so whichever chat activity hosts the tap has its
            // stopPlayVoice flag reset to false before the viewer starts.
            if (mContext instanceof GroupChatAct) {
                ((GroupChatAct) mContext).stopPlayVoice = false;
            }
            if (mContext instanceof ChatAct) {
                ((ChatAct) mContext).stopPlayVoice = false;
            }

            mContext.startActivity(intent);

            // Two independent traces follow the launch: a non-null mid logs an open_img share
            // view, and a non-null gmid sends MSG_IN with the gmid as ext.
            if (msg != null && msg.getMid() != null) {
                logShareAction(mContext, msg.getMid(), "open_img");
            }

            if (msg != null && msg.getGmid() != null) {
                Intent actionIntent = new Intent(mContext, ClickActionTraceService.class);
                actionIntent.putExtra("act", "MSG_IN");
                actionIntent.putExtra("ext", msg.getGmid());
                mContext.startService(actionIntent);
            }
        }
    }


    //记录日志 分享图片查看量
    public static void logShareAction(Context context, String mid, String tp) {
        // An empty or null mid returns early without starting the logging service.
        if (StringUtils.isEmpty(mid)){
            return;
        }
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", tp);
        context.startService(intent);
    }

}
