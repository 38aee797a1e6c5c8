/*
 * Posts form requests through the HttpUtil singleton and turns each reply into database writes,
 * local broadcasts, started screens or services, and calls on an ActionCallbackListener. Each
 * method builds xUtils RequestParams on a base URL. That base is either the cached
 * http_ssl_service_url from getSSL or the http_service_url resource. It then passes an Android
 * Handler whose handleMessage treats msg.what 0 as a reply body in msg.obj, and msg.what 1 as a
 * failure that handleSyMessage inspects as an exception. A reply is parsed with the model's
 * fromJson, and an error field equal to "0" is the success case throughout. The public static
 * isLoading flag is a guard shared by many methods: some set it before posting and refuse to start
 * while it is true, while others only clear it in their handlers. Failure codes reach dealError,
 * where 401 removes push aliases, logs out and opens LoginAct.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LogLivingDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.logging.LogLiving;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import java.util.Date;
import java.util.List;
import org.xutils.http.RequestParams;
import android.util.Log;
import android.view.View;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.goods.SyGoodsPayInfoModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.GroupPayment;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.GroupMsgSendVideoService;
import com.zendavel.qm666888.service.LiveVirtualLRService;
import com.zendavel.qm666888.service.ShareCommitService;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.likeUtils.LikeUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.WxProgramDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.ShakeModel;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.model.wx.WxProgramModel;
import android.content.ClipData;
import android.content.ClipboardManager;
import cn.jpush.android.api.JPushInterface;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.db.DraftMsgDao;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.liveroom.LRoomResp;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.service.GroupMsgSinglePicCommitService;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import org.xutils.ex.HttpException;
import org.xutils.x;
import com.zendavel.qm666888.act.web.GoodsWebActivity;
import com.zendavel.qm666888.model.BarCode;
import com.zendavel.qm666888.model.goods.SyGoodsPage;
import com.zendavel.qm666888.model.scanresult.BlankQrResult;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.UserProfileDao;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import com.zendavel.qm666888.model.RedpDetailResp;
import com.zendavel.qm666888.model.RedpModel;
import com.zendavel.qm666888.model.RedpackTmpResp;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.TwRedLinkResp;
import com.zendavel.qm666888.model.ad.GpFuncResp;
import com.zendavel.qm666888.model.calcTwAmtResp;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.db.SyGgDao;
import com.zendavel.qm666888.model.DoorPwModel;
import com.zendavel.qm666888.model.GpTopModel;
import com.zendavel.qm666888.model.IsolationModel;
import com.zendavel.qm666888.model.OpenWxRpResp;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.model.msg.BaseGMsg;
import com.zendavel.qm666888.service.FriendsReceiveService;
import java.util.Random;
import java.util.UUID;
import com.zendavel.qm666888.act.chat.model.AddFriendOrderResp;
import com.zendavel.qm666888.act.chat.model.VGstatusModel;
import com.zendavel.qm666888.act.chat.model.VipAddUserModel;
import com.zendavel.qm666888.act.qrc.model.ScanUsrQrModel;

/*
 * Static helpers that fetch group, product, barcode, keyword and live-room data over HTTP
 * and then open the matching chat room, store or web page.
 */
/**
 * 类名: LoadChatDataUtils
 * 描述:加载群聊
 */
public class LoadChatDataUtils {

    /**
     * Holds the same text that getAdData uses as its timestamp key. getAdData writes that key out
     * literally instead of reading this constant, so editing the constant alone does not change
     * the key there.
     */
    public static final String AD_TIMEOUT = "AD_TIMEOUT_POP";
    private static final String TAG = "LoadChatDataUtils";

    /**
     * Cache for getSSL. It is null until the first call reads the resource, and nothing in this
     * class resets it afterwards.
     */
    private static String ssl = null;

    /**
     * 网络连接防止重复点击
     * Shared busy flag for addToLiveRoom, addMem and toPayProd, which refuse a second request
     * while it is true. Every response handler in this class sets it back to false, including
     * handlers of requests that never set it, so a reply to any of them also releases the guard.
     * While true, loadGoodsData sends no request and shows the network-error toast.
     * Shared only by getFeeOrder and sendProdToGroup. While either request is in flight, a call to
     * either one returns at once and never touches its listener. Only the response handler clears
     * it, so both methods stay blocked until that handler runs.
     */
    //是否正在加载聊天数据.
    public static boolean isLoading = false;


    /**
     * Returns the base URL for every request built on http_ssl_service_url. The resource is read
     * once, from whichever Context comes first, and later calls return that string without reading
     * their own context. Methods that call getString(R.string.http_service_url) directly use a
     * different resource and bypass this cache.
     */
    public static String getSSL(Context context) {
        if (ssl == null) {
            // Only the Context's resources are read, so any Context gives the same value.
            ssl = context.getResources().getString(R.string.http_ssl_service_url);
        }
        return ssl;
    }


    /**
     * Decides admin rights in two steps: ownership first, then membership in groupAdminList. The
     * owner test compares the open id stored by LoginDao with group.getOid(); a null group, oid or
     * open id skips straight to the list test. The list test uses loginUser.getUoid(), so
     * loginUser must be non-null whenever the owner test fails, and a null list or uoid gives
     * false. Example: owner "A" with stored id "A" returns true without reading the list; owner
     * "B" with list ["C"] and uoid "C" also returns true.
     */
    public static boolean isAdminHandler(SyLR group, List<String> groupAdminList, LoginUser loginUser) {
        String myOpenId = LoginDao.getOpenId(ViewHolderUtils.getDb());

        //群主是我自己
        if (group != null && group.getOid() != null && myOpenId != null && myOpenId.equals(group.getOid())) {
            return true;
        } else {
            boolean isAdmin = false;
            if (groupAdminList != null && loginUser.getUoid() != null) {
                if (groupAdminList.contains(loginUser.getUoid())) {
                    isAdmin = true;
                }
            }
            return isAdmin;
        }
    }


    /**
     * Records the start of a viewing session for gno as a LogLiving row with an open end (eTime
     * 0). The work is posted to a new Handler on the calling thread's Looper, so this must be
     * called from a thread that has one, and the row is written only after the current message
     * finishes. lvDate is the GMT yyyyMMdd text parsed as a long, an eight-digit day number.
     * saveEndActionTime uses that number with gno to find this row again.
     */
    public static void saveStartActionTime(final String gno) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                LogLiving logLiving = new LogLiving();
                Date day = new Date();
                long dayStamp = DateUtil.getDateTime_GMT(day);
                logLiving.setsTime(dayStamp);
                long date = Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(day));
                logLiving.setLvDate(date);
                logLiving.setGno(gno);
                logLiving.seteTime(0L);
                LogLivingDao.save(ViewHolderUtils.getDb(), logLiving);

            }
        });
    }


    /**
     * Closes today's session for gno, using the same day number as saveStartActionTime to look up
     * the row through LogLivingDao.findCurrent. Like the start method, it runs later on the
     * calling thread's Looper.
     */
    public static void saveEndActionTime(final String gno) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Date day = new Date();
                long date = Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(day));
                LogLiving logLiving = LogLivingDao.findCurrent(ViewHolderUtils.getDb(), date, gno);
                // With no usable row (none found, or a start of zero or less), a new row is saved
                // with a fixed span: start is now and end is start plus 5 * 60, so a start of 1000
                // gives an end of 1300. Otherwise only the found row's end is set to now and
                // written with updateEndTime.
                if (logLiving == null || logLiving.getsTime() <= 0) {
                    logLiving = new LogLiving();
                    long dayStamp = DateUtil.getDateTime_GMT(day);
                    logLiving.setsTime(dayStamp);
                    long date2 = Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(day));
                    logLiving.setLvDate(date2);
                    logLiving.setGno(gno);
                    logLiving.seteTime(0L);
                    logLiving.seteTime(logLiving.getsTime() + 5 * 60);
                    LogLivingDao.save(ViewHolderUtils.getDb(), logLiving);

                } else {
                    long dayStamp = DateUtil.getDateTime_GMT(day);
                    logLiving.seteTime(dayStamp);
                    LogLivingDao.updateEndTime(ViewHolderUtils.getDb(), logLiving);

                }
            }
        });
    }


    /**
     * Posts fGno and tGno to 796931 to share one group into another; fGno is skipped when null and
     * tGno when null or empty. While isLoading is true the call is refused with a server-error
     * toast; otherwise the flag is set before the post and cleared at the end of handleMessage
     * whatever the reply. On error "0" it starts GroupMsgReceiveService for the reply's gno,
     * toasts success and calls onSuccess. Any other error, or a body that does not parse, toasts
     * and calls onFailure(null, null). listener must be non-null.
     */
    public static void shareLRtoGroup(final Context context, String fGno, String tGno, final String msgType, final ActionCallbackListener<GMsg> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
                String url = getSSL(context) + "/god/groupMsg/796931";
                RequestParams requestParams = new RequestParams(url);
                if (fGno != null) {
                    requestParams.addBodyParameter("fGno", fGno);
                }
                if (!TextUtils.isEmpty(tGno)) {
                    requestParams.addBodyParameter("tGno", tGno);
                }

                // The progress dialog is keyed by this tag, and the disProgress calls in the
                // what-0 branch close it by the same key.
                String tag = "justLoading";                //防止多次连续点击的问题
                DialogUtils.showProgress(tag, context, "", false);

                // HttpPost takes the params, the Handler whose handleMessage gets the reply, and
                // two more arguments that every call in this class leaves null.
                HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:

                                    String result = msg.obj.toString();
                                    GMsg gMsg = GMsg.fromJson(result);
                                    if (gMsg != null) {
                                        if ("0".equals(gMsg.getError())) {
                                            String gNo = gMsg.getGno();

                                            Intent intent = new Intent();
                                            intent.setClass(context, GroupMsgReceiveService.class);
                                            // The service gets justLoading true, the gno from the
                                            // reply rather than tGno, and msgType as msgTp.
                                            intent.putExtra("justLoading", true);
                                            intent.putExtra("gno", gNo);
                                            intent.putExtra("msgTp", msgType);
                                            context.startService(intent);

                                            DialogUtils.disProgress(tag);
                                            ToastUtil.show(context, context.getString(R.string.lb_recommend_success));
                                            listener.onSuccess(gMsg);
                                        } else {
                                            DialogUtils.disProgress(tag);
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                            listener.onFailure(null, null);
                                        }
                                    } else {
                                        DialogUtils.disProgress(tag);
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        listener.onFailure(null, null);

                                    }
                                    break;
                                case 1:
                                    listener.onFailure(null, null);
                                    break;
                            }
                        }
                        // Runs for every message, including a null body, so the guard is released
                        // even when no callback fired.
                        isLoading = false;
                    }
                }, null, null);
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
            }
        } else {
            // Nothing was posted on this path, yet it still clears isLoading and closes any
            // "justLoading" dialog before the no-network toast.
            isLoading = false;
            DialogUtils.disProgress("justLoading");
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Leaves a group on the server, then drops it locally. It shares the isLoading guard: refused
     * with a toast while busy, set before the post, cleared after every reply. Only error "0"
     * reaches the listener, through onSuccess. Other errors only toast and a what of 1 does
     * nothing, so callers never get a failure callback.
     */
    public static void exitGp(final Context context, boolean amIOwner, final String gno, final ActionCallbackListener<EntityData> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
                String url = null;
                // Owners and members use different endpoints; didNotPay reuses the owner endpoint.
                if (amIOwner) {
                    url = getSSL(context) + "/god/group/331521";
                } else {
                    url = getSSL(context) + "/god/group/175288";
                }

                RequestParams requestParams = new RequestParams(url);
                if (gno != null) {
                    requestParams.addBodyParameter("gno", gno);
                }

                String tag = "exitGp";                //防止多次连续点击的问题
                DialogUtils.showProgress(tag, context, "", false);

                HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // Closed first, so every reply path, a null body included, removes the
                        // dialog.
                        DialogUtils.disProgress(tag);

                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:

                                    String result = msg.obj.toString();
                                    EntityData record = EntityData.fromJson(result);
                                    if (record != null) {
                                        if ("0".equals(record.getError())) {
                                            // delGpFromDb only queues the delete on an executor,
                                            // so onSuccess may run before the group and message
                                            // rows are gone.
                                            delGpFromDb(context, gno);
                                            listener.onSuccess(record);
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                    }
                                    break;
                                case 1:
                                    break;
                            }
                        }
                        isLoading = false;
                    }
                }, null, null);
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
            }
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Deletes the stored group and all its messages on HttpUtil's executor, then broadcasts
     * ACTION_GP_DELETE with the gno. Both deletes have returned before the broadcast is sent, so a
     * receiver that re-reads the database no longer finds the group.
     */
    private static void delGpFromDb(final Context context, final String gno) {
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                GpDao.deleteGroup(ViewHolderUtils.getDb(), gno);
                MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), gno);
                Intent mIntent = new Intent("ACTION_GP_DELETE");
                mIntent.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
            }
        });
    }


    /**
     * Maps a group type to a message type: "25" becomes "sq" and every other value, null included,
     * becomes "gp". A null chJt throws inside the try and the exception is swallowed, leaving
     * nothing changed. sendSinglePic calls this with gp.getTp().
     */
    public static void updateGmsgType(GMsg chJt, String content) {
        try {
            if ("25".equals(content)) {
                chJt.setMsgType("sq");
            } else {
                chJt.setMsgType("gp");
            }
        } catch (Exception e) {

        }
    }


    /**
     * Requests a payment order for gno from pego. While isLoading is true it returns at once
     * without a callback. Otherwise it shows a dialog, sets the flag and clears it after any
     * reply. The parsed Payment goes to onSuccess without checks on its error field or on a null
     * parse, so the listener must do both. A what of 1 calls onFailure(null, null); a null body
     * calls neither.
     */
    public static void didGroupPaymentOrder(final Context context, final String gno, final ActionCallbackListener<Payment> listener) {
        if (isLoading)
            return;

        // There is no network check, so offline the dialog still shows and the flag is still set;
        // only a reply clears it.
        RequestParams requestParams = new RequestParams(getSSL(context) + "/god/order/v2/pego");
        requestParams.addBodyParameter("gno", gno);

        String tag = "";
        //防止多次连续点击的问题
        DialogUtils.showProgress(tag, context, "", false);

        isLoading = true;

        HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                DialogUtils.disProgress(tag);

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            String result = msg.obj.toString();
                            Payment record = Payment.fromJson(result);
                            listener.onSuccess(record);
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                    }
                }
                isLoading = false;
            }
        }, null, null);
    }


    /**
     * Posts gno to 331521, the endpoint exitGp uses for an owner, under the same silent isLoading
     * guard as didGroupPaymentOrder. On a what of 0 it removes the group and its messages
     * synchronously on the handler's thread, whatever error code the reply carries. It then
     * broadcasts ACTION_GP_DELETE and passes the parsed record, which may be null, to onSuccess. A
     * null body gives only a server-error toast, and no path calls onFailure.
     */
    public static void didNotPay(final Context context, final String gno, final ActionCallbackListener<EntityData> listener) {
        if (isLoading)
            return;
        String url = getSSL(context) + "/god/group/331521";

        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("gno", gno);

        String tag = "didNotPay";
        //防止多次连续点击的问题
        DialogUtils.showProgress(tag, context, "", false);

        isLoading = true;

        HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                DialogUtils.disProgress("exitGp");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            String result = msg.obj.toString();
                            EntityData record = EntityData.fromJson(result);
                            GpDao.deleteGroup(ViewHolderUtils.getDb(), gno);
                            MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), gno);
                            DialogUtils.disProgress("exitGp");
                            Intent mIntent = new Intent("ACTION_GP_DELETE");
                            mIntent.putExtra("gno", gno);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);

                            isLoading = false;
                            listener.onSuccess(record);
                            break;
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
                isLoading = false;
            }
        }, null, null);
    }




    /**
     * Opens the chat screen for gno, joining the group first when it is not stored. A stored group
     * opens at once, with no network check and no isLoading guard. Tp "25" goes to ChatAct and
     * anything else to GroupChatAct, with gnoAd as sourceGno when non-null. ACTION_GP_HIDE_UPDATE
     * is broadcast after the screen starts.
     */
    public static void enterRoom(Context context, String gno, String gnoAd) {

        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
            SyLR record = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);

            if (record != null && "25".equals(record.getTp())) {
                Intent gotoChatAct = new Intent(context, ChatAct.class);
                gotoChatAct.putExtra("gno", gno);
                context.startActivity(gotoChatAct);
            } else {
                Intent gotoGroupChatAct = new Intent(context, GroupChatAct.class);
                gotoGroupChatAct.putExtra("gno", gno);
                if (gnoAd != null) {
                    gotoGroupChatAct.putExtra("sourceGno", gnoAd);
                }
                context.startActivity(gotoGroupChatAct);
            }

            Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            // The join path needs a network and a free isLoading guard; either one missing shows a
            // toast and nothing else happens.
            if (NetUtils.isNetworkConnected(context)) {
                if (!isLoading) {
                    isLoading = true;
                    String url = getSSL(context) + "/god/group/973538";
                    RequestParams params = new RequestParams(url);
                    params.addBodyParameter("gno", gno);
                    // Joins as the stored user with fav "N"; addMem and addMemForScanCode send "Y"
                    // to the same endpoint.
                    params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                    params.addBodyParameter("fav", "N");

                    String tag = "enterRoom";                //防止多次连续点击的问题
                    DialogUtils.showProgress(tag, context, "", false);

                    HttpUtil.getInstance().HttpPost(params, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            DialogUtils.disProgress(tag);

                            if (msg.obj != null) {
                                switch (msg.what) {
                                    case 0:

                                        String result = msg.obj.toString();
                                        SyLR record = SyLR.fromJson(result);

                                        // Error "0" stores the group, notifies list screens and
                                        // opens the room. "-1" and unknown codes show
                                        // msg_err_no_group, and "-2" shows the server's own
                                        // description when present.
                                        if ("0".equals(record.getError())) {
                                            SyLR record2 = GpDao.getSyGp(ViewHolderUtils.getDb(), record.getGno());

                                            // The chat type is set on the reply before the lookup
                                            // but is written only when no copy is stored, so an
                                            // existing row keeps its own type.
                                            record.setGpTp(GpType.GP_TYPE_CHAT);
                                            if (record2 == null) {
                                                GpDao.saveSyGp(ViewHolderUtils.getDb(), record);
                                            }

                                            // Both broadcasts go out before the screen starts.
                                            // Each carries the reply's gno, which replaces the
                                            // requested one from here on.
                                            Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                            intent.putExtra("gno", record.getGno());
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                            Intent intentExitGp = new Intent("ACTION_GP_UPDATE");
                                            intentExitGp.putExtra("gno", record.getGno());
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentExitGp);

                                            if (record != null && "25".equals(record.getTp())) {
                                                Intent gotoChatAct = new Intent(context, ChatAct.class);
                                                gotoChatAct.putExtra("gno", record.getGno());
                                                context.startActivity(gotoChatAct);
                                            } else {
                                                Intent gotoGroupChatAct = new Intent(context, GroupChatAct.class);
                                                gotoGroupChatAct.putExtra("gno", record.getGno());
                                                if (gnoAd != null) {
                                                    gotoGroupChatAct.putExtra("sourceGno", gnoAd);
                                                }
                                                context.startActivity(gotoGroupChatAct);
                                            }
                                            isLoading = false;

                                        } else if ("-1".equals(record.getError())) {

                                            ToastUtil.show(context, context.getString(R.string.msg_err_no_group));

                                            isLoading = false;

                                        } else if ("-2".equals(record.getError())) {
                                            String msg2 = record.getError_description();
                                            if (msg2 != null) {
                                                ToastUtil.show(context, msg2);
                                            } else {
                                                ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                            }
                                            isLoading = false;

                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                            isLoading = false;
                                        }
                                        break;

                                    case 1:
                                        break;
                                }
                            } else {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            // Clears the guard for every message, including a what of 1, which
                            // otherwise ends with no toast or callback.
                            isLoading = false;
                        }
                    }, null, null);
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            }
        }
    }

    /**
     * Joins gno through the same 973538 request as enterRoom, but always goes to the network, even
     * for a stored group, and neither checks nor sets isLoading. A newly stored group gets
     * GP_TYPE_DOOR and isShowList "N" instead of the chat type. Otherwise it handles replies like
     * enterRoom, opening ChatAct for tp "25" and passing gnoAd as sourceGno. Its handler still
     * clears isLoading on every message, which also releases a guard held by another method's
     * request in flight.
     */
    public static void enterFsRoom(final Context context, String gno, String gnoAd) {

        if (NetUtils.isNetworkConnected(context)) {

            String url = getSSL(context) + "/god/group/973538";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
            params.addBodyParameter("fav", "N");

            String tag = "enterRoom";                //防止多次连续点击的问题
            DialogUtils.showProgress(tag, context, "", false);

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    DialogUtils.disProgress(tag);

                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:

                                String result = msg.obj.toString();
                                SyLR record = SyLR.fromJson(result);

                                if ("0".equals(record.getError())) {
                                    SyLR record2 = GpDao.getSyGp(ViewHolderUtils.getDb(), record.getGno());

                                    record.setGpTp(GpType.GP_TYPE_DOOR);
                                    record.setIsShowList("N");
                                    if (record2 == null) {
                                        GpDao.saveSyGp(ViewHolderUtils.getDb(), record);
                                    }

                                    Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                    intent.putExtra("gno", record.getGno());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                    Intent intentExitGp = new Intent("ACTION_GP_UPDATE");
                                    intentExitGp.putExtra("gno", record.getGno());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentExitGp);

                                    if (record != null && "25".equals(record.getTp())) {
                                        Intent gotoChatAct = new Intent(context, ChatAct.class);
                                        gotoChatAct.putExtra("gno", record.getGno());
                                        context.startActivity(gotoChatAct);
                                    } else {
                                        Intent gotoGroupChatAct = new Intent(context, GroupChatAct.class);
                                        gotoGroupChatAct.putExtra("gno", record.getGno());
                                        if (gnoAd != null) {
                                            gotoGroupChatAct.putExtra("sourceGno", gnoAd);
                                        }
                                        context.startActivity(gotoGroupChatAct);
                                    }
                                    isLoading = false;

                                } else if ("-1".equals(record.getError())) {

                                    ToastUtil.show(context, context.getString(R.string.msg_err_no_group));

                                    isLoading = false;

                                } else if ("-2".equals(record.getError())) {
                                    String msg2 = record.getError_description();
                                    if (msg2 != null) {
                                        ToastUtil.show(context, msg2);
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                    }
                                    isLoading = false;

                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                    isLoading = false;
                                }
                                break;
                        }
                    } else {
                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                    }
                    isLoading = false;

                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * The broadcast is sent before the screen is opened. A non-null listener is notified when the
     * group is already stored locally. For a new group, addToLiveRoom gets a listener that passes
     * its results on to the caller's listener when it is non-null.
     */
    public static void enterRoomWithListener(Context context, String gno, final ActionCallbackListener<SyLR> listener) {
        // A stored group opens without a network check and without a sourceGno extra.
        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
            Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            SyLR record = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            if (record != null && "25".equals(record.getTp())) {
                Intent gotoChatAct = new Intent(context, ChatAct.class);
                gotoChatAct.putExtra("gno", gno);
                context.startActivity(gotoChatAct);
            } else {
                Intent gotoGroupChatAct = new Intent(context, GroupChatAct.class);
                gotoGroupChatAct.putExtra("gno", gno);
                context.startActivity(gotoGroupChatAct);
            }

            if (listener != null) {
                listener.onSuccess(record);
            }
        } else {
            // recommentGp is false, so addToLiveRoom keeps any stored row. addToLiveRoom calls its
            // listener only through onSuccess on error "0" and only toasts on failures. So the
            // onFailure below is never reached through this call, and the caller hears nothing
            // when the join fails.
            addToLiveRoom(context, gno, false, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listener != null) {
                        listener.onFailure(errorEvent, message);
                    }
                }
            });
        }
    }


    /**
     * Looks the group up by gno and bt together. A hit broadcasts ACTION_GP_HIDE_UPDATE, opens
     * ChatAct for tp "25" or GroupChatAct otherwise, and calls onSuccess, so listener must be
     * non-null. A miss hands the join to addToLiveRoom with recommentGp true and an empty
     * listener. The caller's listener is then never called, even when the join succeeds and the
     * screen opens.
     */
    public static void newEnterRoom(final Context context, String gno, String bt, final ActionCallbackListener<SyLR> listener) {
        SyLR record = GpDao.getSyGp(ViewHolderUtils.getDb(), gno, bt);
        if (record != null) {
            Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


            if (record != null && "25".equals(record.getTp())) {
                Intent gotoChatAct = new Intent(context, ChatAct.class);
                gotoChatAct.putExtra("gno", gno);
                context.startActivity(gotoChatAct);
            } else {
                Intent gotoGroupChatAct = new Intent(context, GroupChatAct.class);
                gotoGroupChatAct.putExtra("gno", gno);
                context.startActivity(gotoGroupChatAct);
            }
            listener.onSuccess(record);
        } else {
            addToLiveRoom(context, gno, true, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    //==========请求数据
    public static void addToLiveRoom(final Context context, final String gno, final boolean recommentGp, final ActionCallbackListener<SyLR> listener) {
        // Joins gno with fav "N" under the isLoading guard and shows the "enterRoom" dialog, the
        // same key enterRoom uses. On success it stores the group, refreshes lists and opens the
        // chat screen, then calls onSuccess. Failures only toast, and listener.onFailure is never
        // called. Unlike enterRoom, the reply is saved with saveSyGp whether or not a copy is
        // already stored.
        if (NetUtils.isNetworkConnected(context)) {

            if (!isLoading) {
                isLoading = true;
                RequestParams params = new RequestParams(getSSL(context) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                params.addBodyParameter("fav", "N");

                DialogUtils.showProgress("enterRoom", context, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("enterRoom");
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:
                                    SyLR _rm = SyLR.fromJson(msg.obj.toString());
                                    if ("0".equals(_rm.getError())) {
                                        // With recommentGp true, the stored row for the requested
                                        // gno is deleted first and the reply takes the chat type,
                                        // so the save below replaces it. With false, the reply is
                                        // saved with whatever type it already carries.
                                        if (recommentGp) {
                                            GpDao.deleteGp(ViewHolderUtils.getDb(), gno);
                                            _rm.setGpTp(GpType.GP_TYPE_CHAT);
                                        }
                                        GpDao.saveSyGp(ViewHolderUtils.getDb(), _rm);
                                        Intent hide_intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                        hide_intent.putExtra("gno", _rm.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(hide_intent);
                                        // Besides the hide and update broadcasts that enterRoom
                                        // sends, this path also asks chat group lists to reload.
                                        Intent intent = new Intent("ACTION_D_UPDATE_CHAT_GP_LIST");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        Intent refreshIntent = new Intent("ACTION_GP_UPDATE");
                                        refreshIntent.putExtra("gno", _rm.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
                                        if (_rm != null && "25".equals(_rm.getTp())) {
                                            Intent intent2 = new Intent(context, ChatAct.class);
                                            intent2.putExtra("gno", _rm.getGno());
                                            context.startActivity(intent2);
                                        } else {
                                            Intent intent2 = new Intent(context, GroupChatAct.class);
                                            intent2.putExtra("gno", _rm.getGno());
                                            context.startActivity(intent2);
                                        }
                                        // onSuccess runs after the screen has been started and
                                        // before the guard is released.
                                        listener.onSuccess(_rm);
                                        isLoading = false;
                                    } else if ("-1".equals(_rm.getError())) {
                                        ToastUtil.show(context,context.getString(R.string.msg_err_no_group));
                                        isLoading = false;
                                    } else {
                                        ToastUtil.show(context,context.getString(R.string.msg_err_no_group));
                                        isLoading = false;
                                    }
                                    break;
                            }
                        } else {
                            ToastUtil.show(context,context.getString(R.string.msg_err_server));
                        }
                        isLoading = false;
                    }
                }, null, null);
            } else {
                ToastUtil.show(context,context.getString(R.string.msg_err_server));
            }
        } else {
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 后台请求加入直播间，不跳转页面
     *
     * @param context
     * @param gno
     * @param listener
     */
    public static void enterLrWithBackground(final Context context, String gno, final ActionCallbackListener<SyLR> listener) {
        // Needs a network but ignores isLoading and shows no dialog. Only a what of 0 with a
        // parsed reply whose error is "0" does anything: a group not yet stored is saved with the
        // chat type, chat lists are told to reload, and onSuccess receives the reply. Every other
        // outcome, no network included, is silent and calls no listener method.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/group/973538");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
            params.addBodyParameter("fav", "N");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        SyLR _rm = SyLR.fromJson(msg.obj.toString());
                        if (_rm != null && "0".equals(_rm.getError())) {
                            if (GpDao.getSyGp(ViewHolderUtils.getDb(), _rm.getGno()) == null) {
                                _rm.setGpTp(GpType.GP_TYPE_CHAT);
                                GpDao.saveSyGp(ViewHolderUtils.getDb(), _rm);
                            }
                            Intent intent = new Intent("ACTION_D_UPDATE_CHAT_GP_LIST");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            listener.onSuccess(_rm);
                        }
                    }
                }
            }, null, null);
        }
    }

    /**
     * 进入直播间产品列表
     *
     * @param context
     * @param rm
     */
    public static void enterLiveRoomProAct(final Context context, final LRoom rm) {
        // Posts the room's gno to 599813 with no network check and no isLoading guard, though its
        // handler clears the flag. Any non-null body is parsed as GroupForbidden and passed to
        // toProListAct whatever msg.what is; a null body only toasts.
        RequestParams params = new RequestParams(getSSL(context) + "/god/prodNew/599813");
        params.addBodyParameter("gno", rm.getGno());
        DialogUtils.showProgress("enterLiveRoomProAct", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("enterLiveRoomProAct");
                if (msg.obj != null) {
                    GroupForbidden gp = GroupForbidden.fromJson(msg.obj.toString());
                    toProListAct(context, rm, gp);
                } else {
                   ToastUtil.show(context,context.getString(R.string.msg_err_server));
                }
                isLoading = false;
            }
        }, null, null);
    }


    /**
     * gp and gp.getProds() must both be non-null, or this throws. When the list has products,
     * nothing happens here.
     */
    public static void toProListAct(Context context, LRoom room, GroupForbidden gp) {
        List<SyGoods> prods = gp.getProds();
        gp.getProdCata();
        // 没有产品时直接进入直播间
        if (prods.size() <= 0) {
            enterRoom(context, room.getGno(),null);
        }
    }


    //=========================统一上传视频聊天内容
    public static void startUpload(Context context, String gno, String tmpid, int origin, SyLR root) {
        // Starts the upload service: origin 0 picks GroupMsgSendVideoService and any other value
        // ShareCommitService. root always goes along under "gp".
        Intent intent;
        if (origin == 0) {
            intent = new Intent(context, GroupMsgSendVideoService.class);
        } else {
            intent = new Intent(context, ShareCommitService.class);
        }
        // The extras are exclusive: a non-null tmpid is sent without gno, and gno is sent only
        // when tmpid is null.
        if (tmpid != null) {
            intent.putExtra("tmpid", tmpid);
        } else {
            intent.putExtra("gno", gno);
        }
        intent.putExtra("gp", root);
        context.startService(intent);
    }

    /**
     * 加入会员-公有群
     *
     * @param context
     * @param gno
     * @param oids
     */
    public static void addMem(final Context context, final String gno, String oids, final String notEnterChat) {
        // Joins gno for the given oids with fav "Y" under the isLoading guard. It shows no dialog
        // of its own, although the handler closes the "" dialog. On error "0" it starts
        // ChatGrpService and schedules the hide broadcast and screen opening below. Error "-2"
        // shows lb_no_gp in a dialog. Other codes, what values and null bodies do nothing apart
        // from clearing isLoading.
        if (NetUtils.isNetworkConnected(context)) {

            if (!isLoading) {
                isLoading = true;
                RequestParams params = new RequestParams(getSSL(context) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                params.addBodyParameter("fav", "Y");
                params.addBodyParameter("oids", oids);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("");
                        if (msg.what == 0) {
                            if (msg.obj != null) {
                                RespData d = RespData.fromJson(msg.obj.toString());
                                if (d != null && "0".equals(d.getError())) {
                                    Intent intent = new Intent(context, ChatGrpService.class);
                                    context.startService(intent);
                                    // The delay is 500 ms, posted on a new Handler of the thread
                                    // running handleMessage, so the service has been started
                                    // before the broadcast and the screen opening.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            Intent hide_intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                            hide_intent.putExtra("gno", gno);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(hide_intent);
                                            // Any value other than "Y", null included, opens
                                            // GroupChatAct.
                                            if(!"Y".equals(notEnterChat)) {
                                                Intent intent = new Intent(context, GroupChatAct.class);
                                                intent.putExtra("gno", gno);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }, 500);

                                } else if (d != null && "-2".equals(d.getError())) {
                                    DialogUtils.showMessage(context,context.getString(R.string.lb_no_gp));
                                }
                            }
                        }
                        isLoading = false;
                    }
                }, null, null);
            } else {
                ToastUtil.show(context,context.getString(R.string.msg_err_server));
            }
        } else {
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * 商品支付
     *
     * @param context
     * @param gpi
     * @param gno
     */
    public static void reqGoodsPayOrder(final Context context, final SyGoodsPayInfoModel gpi, final String gno) {
        // Starts payment for an order that already exists. A null gpi or an empty order id returns
        // silently, and no network gives a toast before any dialog appears. A coin order (isCoin
        // "Y") first asks for confirmation and pays only when the button is pressed; other orders
        // go straight to toPayProd.
        if (gpi == null) {
            return;
        }
        if (StringUtils.isEmpty(gpi.getOrderId())) {
            return;
        }
        if (NetUtils.isNetworkConnected(context)) {
            if (gpi != null && gpi.getIsCoin() != null && gpi.getIsCoin().equals("Y")) {

                // getAmt must be non-null on this path. The prompt shows the amount cut to an int,
                // so an amt of 12.7 reads as 12 points; an amt of zero or less gets a prompt with
                // no figure.
                DialogUtils.showConfirmDialog(context, gpi.getAmt().doubleValue() > 0.0 ? "确认支付" + String.valueOf(gpi.getAmt().intValue()) + "积分吗？" : "确认支付吗？", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.myDialog.dismiss();
                        toPayProd(context, gpi, gno);
                    }
                }, null);
            } else {
                toPayProd(context, gpi, gno);
            }

        } else {
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Creates the pay request for gpi.getOrderId() under the isLoading guard; while busy it shows
     * msg_err_600 in a dialog instead. A sku id containing "discount" anywhere picks ppdo, and any
     * other id, null included, picks pspo. The reply picks the next step. A positive amount opens
     * PaymentChannelAct and a zero or missing amount finishes through OrderUtils.didPayFinish.
     * "-7" offers a recharge, "-2" reports an expired order and anything else a server error.
     * isLoading clears after every reply.
     */
    public static void toPayProd(Context context, final SyGoodsPayInfoModel gpi, final String gno) {
        if (!isLoading) {
            isLoading = true;
            RequestParams params = null;
            if (gpi.getSkuId() != null && gpi.getSkuId().contains("discount")) {
                params = new RequestParams(getSSL(context) + "/god/order/v2/ppdo");

            } else {
                params = new RequestParams(getSSL(context) + "/god/order/v2/pspo");
            }
            params.addBodyParameter("poid", gpi.getOrderId());
            DialogUtils.showProgress("toPayProd", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("toPayProd");
                    if (msg.what == 0) {
                        if (msg.obj != null) {
                            Payment pay = Payment.fromJson(msg.obj.toString());
                            if (pay != null && "0".equals(pay.getError())) {
                                // amount is parsed with Double.parseDouble, so it must be numeric
                                // text when present. "0.00" parses to 0, is not above zero and
                                // goes to didPayFinish, while "0.01" opens the payment screen.
                                if (pay != null && pay.getAmount() != null && Double.parseDouble(pay.getAmount()) > 0) {
                                    Intent intent = new Intent(context, PaymentChannelAct.class);
                                    intent.putExtra("payData", pay);
                                    intent.putExtra("gno", gno);
                                    intent.putExtra("payGoods", "Y");
                                    context.startActivity(intent);
                                } else {
                                    // didPayFinish gets the reply's order code; its outcome is
                                    // shown only in a dialog, with no listener here.
                                    OrderUtils.didPayFinish(context, pay.getOc(), new ActionCallbackListener<EntityData>() {
                                        @Override
                                        public void onSuccess(EntityData data) {
                                            DialogUtils.showMessage(context,context.getString(R.string.lb_pay_success));
                                        }

                                        @Override
                                        public void onFailure(String errorEvent, String message) {
                                            DialogUtils.showMessage(context,context.getString(R.string.lb_pay_undone));
                                        }
                                    });
                                }
                            } else if (pay != null && "-7".equals(pay.getError())) {
                                LikeUtils.showConfirmDialog(context, context.getString(R.string.lb_goods_charge), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LikeUtils.myDialog != null) {
                                            LikeUtils.myDialog.dismiss();
                                        }
                                        // Only a GroupChatAct or ChatAct context can open the
                                        // recharge screen; with any other context the button just
                                        // closes the dialog.
                                        if(context instanceof  GroupChatAct){
                                            ((GroupChatAct) context).enterRechargeAct(gpi);
                                        }else if(context instanceof  ChatAct){
                                            ((ChatAct) context).enterRechargeAct(gpi);
                                        }

                                    }
                                });
                            } else if (pay != null && "-2".equals(pay.getError())) {
                                ToastUtil.show(context,context.getString(R.string.lb_order_out_time));
                            }else{
                                ToastUtil.show(context,context.getString(R.string.msg_err_server));
                            }
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context,context.getString(R.string.msg_err_600));
        }
    }

    /**
     * 进入抢购活动页面
     *
     * @param context
     * @param msId
     * @param Gp
     * @param msgRoot
     * @param quote
     */
    public static void getMiaoshaAction(final Context context, String msId, final SyGoods Gp, final GMsg msgRoot, final SyLR quote) {
        // Posts msId to toMs behind the "getMiaoshaAction" dialog. On error "0" it shows a confirm
        // dialog whose button only closes it. A non-zero error shows the server's description in a
        // dialog, while a parse failure or a what of 1 toasts. The handler clears isLoading,
        // though this method never sets it.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/toMs");
            params.addBodyParameter("msId", msId);
            DialogUtils.showProgress("getMiaoshaAction", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("getMiaoshaAction");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData d = EntityData.fromJson(msg.obj.toString());
                                if (d != null) {
                                    if ("0".equals(d.getError())) {
                                        DialogUtils.showConfirmDialog(context, "你抢到了购买资格，是否购买？", false, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                DialogUtils.myDialog.dismiss();
                                            }
                                        }, null);
                                    } else {
                                        DialogUtils.showMessage(context, d.getError_description());
                                    }
                                } else {
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                break;
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * 验证支付状态
     *
     * @param context
     * @param snapshot
     */
    public static void checkPayment(final Context context, final SyLR snapshot, final ActionCallbackListener<GroupPayment> listener) {

        // Asks 725652 about the payment state of snapshot's group on the http_service_url base,
        // with no network check or isLoading guard; snapshot must be non-null. The GroupPayment
        // from a what-0 reply goes to onSuccess unchecked and may be null. Every other outcome
        // ends without a callback. The handler clears isLoading.
        LocationData lData = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        RequestParams params = new RequestParams(context.getResources().getString(R.string.http_service_url) + "/god/group/725652");
        params.addBodyParameter("gno", snapshot.getGno());
        if (lData != null) {
            // Builds a nested location: cty first, prov only if cty was added, city only if prov
            // was added. Example: "A", "B", "C" gives "A,B,C". A cty "A" with an empty prov gives
            // "A" even when a city exists. An empty cty gives "", which is still sent as locate.
            StringBuilder locate = new StringBuilder();
            if (!StringUtils.isEmpty(lData.getCty())) {
                locate.append(lData.getCty());
                if (!StringUtils.isEmpty(lData.getProv())) {
                    locate.append(",");
                    locate.append(lData.getProv());
                    if (!StringUtils.isEmpty(lData.getCity())) {
                        locate.append(",");
                        locate.append(lData.getCity());
                    }
                }
            }
            params.addBodyParameter("locate", locate.toString());
        }

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("getMiaoshaAction");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GroupPayment payment = GroupPayment.fromJson(msg.obj.toString());
                            listener.onSuccess(payment);
                            break;

                    }
                }
                isLoading = false;
            }
        }, null, null);
    }

    /**
     * 定时任务-标题消失（小贴士）
     *
     * @param context
     * @param gno
     * @param dt
     */
    public static void getTipTask(Context context, String gno, String dt, String lat, String lng, final ActionCallbackListener<GroupForbidden> listener) {
        // Posts gno and dt as advert to 118338. When the reply's getGpbs list is non-empty, it
        // also starts LiveVirtualLRService with getGpbAdStartSec as sta_time and getGpbAdSec as
        // spa_time. onSuccess gets any parsed reply regardless of its error field. A null parse, a
        // what other than 0 or a null body calls nothing, and no network only toasts. The handler
        // clears isLoading.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getResources().getString(R.string.http_ssl_service_url) + "/god/groupLiveRoom/118338");
            StringUtils.isEmpty(gno);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("advert", dt);
            // lat and lng travel as a pair; if either is null, neither is sent.
            if (lat != null && lng != null) {
                params.addBodyParameter("lat", lat);
                params.addBodyParameter("lng", lng);
            }
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        Log.d("===44===", msg.obj.toString());
                        GroupForbidden gp = GroupForbidden.fromJson(msg.obj.toString());
                        if(gp != null){
                            if(gp.getGpbs() != null && gp.getGpbs().size() >0){
                                Intent intent = new Intent(context ,LiveVirtualLRService.class);
                                intent.putExtra("sta_time" ,gp.getGpbAdStartSec());
                                intent.putExtra("spa_time" ,gp.getGpbAdSec());
                                context.startService(intent);
                            }
                            listener.onSuccess(gp);
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        }else{
            ToastUtil.show(context,context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Posts to 092631 with no parameters and passes the body to onSuccess as a JSONObject. A body
     * that is not JSON, a what other than 0, a null body or no network all end without a callback.
     * The handler clears isLoading.
     */
    public static void getMsgReplyCount(Context context ,ActionCallbackListener<JSONObject> listener){
        if(NetUtils.isNetworkConnected(context)){
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/092631");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        try {
                            JSONObject object = new JSONObject(msg.obj.toString());
                            listener.onSuccess(object);
                        } catch (JSONException e) {
                            
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        }
    }

    /**
     * 获取摇一摇活动内容.
     *
     * @param context
     * @param gno
     * @param listener
     */
    public static void getShake(final Context context, String gno, final ActionCallbackListener<ShakeModel> listener) {
        // A null gno takes the same branch as no network and shows the no-network toast. Success
        // only needs a parsed ShakeModel; its error field is not checked. A parse failure or a
        // what of 1 toasts without a callback, and the handler clears isLoading.
        if (NetUtils.isNetworkConnected(context) && gno != null) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/game/goal/shake");
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                ShakeModel skm = ShakeModel.fromJson(msg.obj.toString());
                                if (skm != null) {
                                    listener.onSuccess(skm);
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                        }
                    }
                    isLoading = false;
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 射门.
     *
     * @param context
     * @param skm
     * @param pos
     * @param listener
     */
    public static void shot(final Context context, ShakeModel skm, String pos, final ActionCallbackListener<ShakeModel> listener) {
        // Posts the play id from skm, which must be non-null, and the chosen pos to shoot. Every
        // outcome except a parsed ShakeModel calls onFailure(null, null), no network included. A
        // what of 1 also goes through handleSyMessage, so a 401 there logs the user out. Only a
        // null body ends without a callback.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/game/goal/shoot");
            params.addBodyParameter("playId", skm.getPlayId());
            params.addBodyParameter("pos", pos);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                ShakeModel skm = ShakeModel.fromJson(msg.obj.toString());
                                if (skm != null) {
                                    listener.onSuccess(skm);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * 拍住.
     *
     * @param context
     * @param pos
     * @param skm
     * @param listener
     */
    public static void catchFootball(final Context context, String pos, ShakeModel skm, final ActionCallbackListener<ShakeModel> listener) {
        // Same contract as shot, against catchBall. A what of 1 does not go through
        // handleSyMessage, and no network calls onFailure without a toast.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/game/goal/catchBall");
            params.addBodyParameter("playId", skm.getPlayId());
            params.addBodyParameter("pos", pos);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                ShakeModel skm = ShakeModel.fromJson(msg.obj.toString());
                                if (skm != null) {
                                    listener.onSuccess(skm);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }


    /**
     * 获取小程序的Appkey
     */
    public static void getProgramId(final Context context, final MyApp mApp) {
        // Keeps wxAppKey on MyApp with a one-day cache. If the stored model is from today and has
        // a key, that key is used without a request. Otherwise the key is fetched, stamped with
        // today and saved, so later calls on the same day read it locally. A failed or rejected
        // fetch leaves mApp.wxAppKey unchanged and reports nothing.
        WxProgramModel model = WxProgramDao.getLocalData(mApp.db);
        // All four conditions must hold; a model saved on an earlier day, or without a key, is
        // fetched again.
        if (model != null && model.getTm() != null && model.getWxAppKey() != null && DateUtil.isToday(model.getTm())) {
            mApp.wxAppKey = model.getWxAppKey();
        } else {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/getWxAppKey");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                WxProgramModel model = WxProgramModel.fromJson(msg.obj.toString());
                                if (model != null && "0".equals(model.getError())) {
                                    mApp.wxAppKey = model.getWxAppKey();
                                    // tm is set just before the save, so the cached date is the
                                    // day of the fetch.
                                    model.setTm(DateUtil.getToday());
                                    WxProgramDao.saveLoginInfo(mApp.db, model);
                                }
                                break;
                        }
                    }
                }
            }, null, null);
        }
    }


    /**
     * 跳转到客服.
     *
     * @param context
     * @param canSend
     * @param gForbid
     * @param sendKf
     * @param group
     */
    public static void jumpToKf(Context context, boolean canSend, GroupForbidden gForbid,
                                boolean sendKf, SyLR group) {
        // canSend picks the direct tip request; otherwise getServiceAction may run the group-owner
        // path, depending on gForbid.
        if (canSend) {
            getJumpKf(context);
        } else {
            getServiceAction(context, gForbid, sendKf, group);
        }
    }

    /**
     * 获取客服服务.
     *
     * @param context
     * @param gForbid
     * @param sendKf
     * @param group
     */
    public static void getServiceAction(Context context, GroupForbidden gForbid,
                                        boolean sendKf, SyLR group) {
        // Acts only when gForbid and its isYinLiu are set, isYinLiu is "N", sendKf is true and
        // group's tp is "25". On that path group and its tp must be non-null. Every other
        // combination does nothing.
        if (null != gForbid && null != gForbid.getIsYinLiu()) {
            if (gForbid.getIsYinLiu().equals("N") && sendKf) {
                String gp = group.getTp();
                if (gp.equals("25")) {
                    getMyGpJumpKfWithGno(context, group.getGno());
                }
            }
        }
    }

    /**
     * 跳转到客服聊天界面.
     */
    public static void jumpToKfAct(final Context context) {
        // Shows a progress dialog for 2000 ms, then closes it and opens GroupChatAct on gno
        // "F_8888_" plus the stored open id. concat throws when the open id is null, so a
        // logged-in user is required. The delay is posted on a Handler of the calling thread.
        DialogUtils.showProgressWithContent(null, context, "正在跳转中...", false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.disProgress(null);
                String myOpenId = LoginDao.getOpenId(ViewHolderUtils.getDb());
                String gNo = "F_8888_".concat(myOpenId);
                Intent intent = new Intent(context, GroupChatAct.class);
                intent.putExtra("gno", gNo);
                context.startActivity(intent);
            }
        }, 2000);
    }


    /**
     * 跳转到客服.
     *
     * @param context
     */
    public static void getJumpKf(final Context context) {
        // Posts to sendKfTips with no parameters and, on error "0", opens the chat through
        // jumpToKfAct. Every other outcome, no network included, is silent.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/groupMsg/sendKfTips");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if (data != null && "0".equals(data.getError())) {
                                    jumpToKfAct(context);
                                }
                                break;
                        }
                    }
                }
            }, null, null);
        }
    }

    /**
     * 使用群主跳转给客服一条弹窗
     *
     * @param context
     * @param gno
     */
    public static void getMyGpJumpKfWithGno(final Context context, String gno) {
        // Same as getJumpKf, but posts gno to sendKfOrder.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url)
                    + "/god/groupMsg/sendKfOrder");
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData entityData = EntityData.fromJson(msg.obj.toString());
                                if (entityData != null && "0".equals(entityData.getError())) {
                                    jumpToKfAct(context);
                                }
                                break;
                        }
                    }
                }
            }, null, null);
        }
    }

    /**
     * public 方法
     * 加载神泉数据.
     *
     * @param context
     * @param ultsTemp
     * @param fTemp
     * @param gno
     */
    public static void loadSqData(final Context context, String ultsTemp, final String fTemp, final String gno,
                                  final ActionCallbackListener<List<GMsg>> sqListener) {
        // Pages messages for gno from ggmsq. ults is sent only when non-empty, and f is passed
        // through to saveListData, which uses it to decide whether to store the newest ults seen.
        // A success stores any returned messages as type "sq", then calls onSuccess with the list,
        // which may be null or empty. Every failure calls onFailure(null, null), so the listener
        // hears back on every path except a null body.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/ggmsq");
            if (!StringUtils.isEmpty(ultsTemp)) {
                params.addBodyParameter("ults", ultsTemp);
            }
            params.addBodyParameter("f", fTemp);
            params.addBodyParameter("gno", gno);
            // The page size depends on the endpoint: 60 here and in loadDiData, 100 in loadGpData
            // and newLoadGpData, 20 in loadDOpenData.
            params.addBodyParameter("limit", "60");

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp msgResp = GMsgResp.fromJson(msg.obj.toString());
                                if (msgResp != null) {
                                    if ("0".equals(msgResp.getError())) {
                                        //获取服务端数据.
                                        if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {
                                            saveListData(context, msgResp.getMsgs(), gno,
                                                    "sq", fTemp);
                                        }
                                        // onSuccess runs after saveListData has written the rows,
                                        // so the listener can read them from the database.
                                        sqListener.onSuccess(msgResp.getMsgs());
                                    } else {
                                        sqListener.onFailure(null, null);
                                        if ("-1".equals(msgResp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    sqListener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                sqListener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                sqListener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            sqListener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 神灯数据.
     *
     * @param context
     * @param ultsTemp
     * @param fTemp
     * @param gno
     */
    public static void loadDiData(final Context context, String ultsTemp, final String fTemp, final String gno,
                                  final ActionCallbackListener<List<GMsg>> diListener) {
        // Pages from ggmd and stores results as type "di". Unlike loadSqData, a non-zero error, an
        // unparsed reply, another what code or no network only shows a message and never calls the
        // listener. Only a what of 1 calls onFailure.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/ggmd");
            if (!StringUtils.isEmpty(ultsTemp)) {
                params.addBodyParameter("ults", ultsTemp);
            }
            params.addBodyParameter("f", fTemp);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("limit", "60");

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp msgResp = GMsgResp.fromJson(msg.obj.toString());
                                if (msgResp != null) {
                                    if ("0".equals(msgResp.getError())) {
                                        //获取服务端数据.
                                        if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {
                                            saveListData(context, msgResp.getMsgs(), gno,
                                                    "di", fTemp);
                                        }
                                        diListener.onSuccess(msgResp.getMsgs());
                                    } else if ("-1".equals(msgResp.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                diListener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Pages group messages from 263213 and stores them as type "gp". It reports failures like
     * loadDiData: only a what of 1 calls onFailure, and other failures just toast.
     */
    public static void loadGpData(final Context context, String tempUlts, final String f,
                                  final String gno, final ActionCallbackListener<List<GMsg>> gpListener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/263213");
            if (!StringUtils.isEmpty(tempUlts)) {
                params.addBodyParameter("ults", tempUlts);
            }
            params.addBodyParameter("f", f);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("limit", "100");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                Log.i("MESSAGE DATA", "chat 1=" + msg.obj.toString());
                                GMsgResp msgResp = GMsgResp.fromJson(msg.obj.toString());

                                if (msgResp != null) {
                                    if ("0".equals(msgResp.getError())) {
                                        //获取服务端数据.
                                        if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {
                                            saveListData(context, msgResp.getMsgs(), gno,
                                                    "gp", f);
                                        }
                                        gpListener.onSuccess(msgResp.getMsgs());
                                    } else if ("-1".equals(msgResp.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                gpListener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 刷新2.0聊天数据.
     */
    public static void newLoadGpData(final Context context, String tempUlts, final String f,
                                     final String gno, final ActionCallbackListener<List<GMsg>> gpListener) {
        // Same as loadGpData against getGroupMsgKm, still stored as "gp". No network shows a
        // dialog rather than a toast.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/getGroupMsgKm");
            if (!StringUtils.isEmpty(tempUlts)) {
                params.addBodyParameter("ults", tempUlts);
            }
            params.addBodyParameter("f", f);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("limit", "100");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp msgResp = GMsgResp.fromJson(msg.obj.toString());
                                Log.i("MESSAGE DATA", "chat 1=" + msg.obj.toString());
                                Log.i("LoadChatDataUtils", "获取消息=" + msg.obj.toString());
                                if (msgResp != null) {
                                    if ("0".equals(msgResp.getError())) {
                                        //获取服务端数据.
                                        if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {
                                            saveListData(context, msgResp.getMsgs(), gno,
                                                    "gp", f);
                                        }
                                        gpListener.onSuccess(msgResp.getMsgs());
                                    } else if ("-1".equals(msgResp.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                gpListener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 聊天主页会话历史
     */
    public static void loadDOpenData(final Context context, String tempUlts, final String f,
                                     final String gno, final ActionCallbackListener<List<GMsg>> gpListener) {
        // Uses the same getGroupMsgKm endpoint as newLoadGpData but stores results as "sq", not
        // "gp". Like loadSqData, every failure, no network included, calls onFailure(null, null).
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/getGroupMsgKm");
            if (!StringUtils.isEmpty(tempUlts)) {
                params.addBodyParameter("ults", tempUlts);
            }
            params.addBodyParameter("f", f);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("limit", "20");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp msgResp = GMsgResp.fromJson(msg.obj.toString());
                                if (msgResp != null) {
                                    if ("0".equals(msgResp.getError())) {
                                        //获取服务端数据.
                                        if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {
                                            saveListData(context, msgResp.getMsgs(), gno,
                                                    "sq", f);
                                        }
                                        gpListener.onSuccess(msgResp.getMsgs());
                                    } else {
                                        gpListener.onFailure(null, null);
                                        if ("-1".equals(msgResp.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    gpListener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                gpListener.onFailure(null, null);
                                handleSyMessage(msg, context);
                                break;
                            default:
                                gpListener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            gpListener.onFailure(null, null);
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 处理GMsg集合.
     *
     * @param list
     */
    public static void saveListData(Context context, List<GMsg> list, String gno, String msgType, String f) {
        // Stores a page of messages and tracks the newest ults seen for gno. The running maximum
        // starts from the timestamp stored under "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno, so that
        // value must be numeric text: Long.parseLong throws on null or anything else. The maximum
        // is written back only when f is "N", so f must be non-null whenever the list is
        // non-empty. A null or empty list does nothing.
        if (null != list && list.size() > 0) {
            String key = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            String refreshTime = AppDao.getTimeStamp(ViewHolderUtils.getDb(), key);
            long tempRefreshNow = Long.parseLong(refreshTime);
            for (GMsg msg : list) {
                // Every message takes the caller's msgType, and non-null orgTags are kept as a
                // JSON string in tags.
                msg.setMsgType(msgType);
                if (null != msg.getOrgTags()) {
                    String tags = DataGson.getInstance().toJson(msg.getOrgTags());
                    msg.setTags(tags);
                }
                // 类型 80 的消息只在与当前用户相关时保存
                String myOpenId = LoginDao.getOpenId(ViewHolderUtils.getDb());
                // Text messages are filtered only when they have a sender oid and the user has an
                // open id; getTp must be non-null. The body is read as PushContent. If it names an
                // aoid, the message is kept only when that aoid or the sender is the user. If it
                // parses without an aoid, it is kept, and if it does not parse, it is dropped.
                // Example: user "A", aoid "B", sender "C" is dropped, while sender "A" is kept.
                // All other messages are stored unconditionally.
                if (msg.getTp().equals(MsgType.MSG_TYPE_TEXT) && msg.getOid() != null && !StringUtils.isEmpty(myOpenId)) {
                    PushContent pContent = PushContent.fromJson(msg.getMsg());
                    if (pContent != null && pContent.getAoid() != null) {
                        if (pContent.getAoid().equals(myOpenId) || msg.getOid().equals(myOpenId)) {
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                        }
                    } else if (pContent != null) {
                        MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                    }
                } else {
                    MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                }
                // The maximum also counts messages the filter dropped. Example: a stored 100 and
                // ults 90, 150, 120 leave 150.
                if (tempRefreshNow <= msg.getUlts()) {
                    tempRefreshNow = msg.getUlts();
                }
            }
            // With any f other than "N", the ults are scanned but the stored time is left alone.
            if (f.equals("N")) {
                saveGpMsgMaxTime(key, tempRefreshNow);
            }
        }
    }

    /**
     * 更新群聊最大时间.
     *
     * @param maxTime
     * @param gno
     * @param f
     */
    public static void updateGpMsgMaxTime(long maxTime, String gno, String f) {
        // Writes maxTime for gno whenever f is non-null, whatever its value, while saveListData
        // writes only for "N". The new value replaces the stored one even when it is smaller.
        if (f != null) {
            String key = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            saveGpMsgMaxTime(key, maxTime);
        }
    }

    /**
     * Stores lts as decimal text under url, the format saveListData reads back with
     * Long.parseLong.
     */
    public static void saveGpMsgMaxTime(String url, long lts) {
        TimeStamp timeStamp = new TimeStamp();
        timeStamp.seturl(url);
        timeStamp.setLts(String.valueOf(lts));
        AppDao.saveTimeStamp(ViewHolderUtils.getDb(), timeStamp);
    }

    /**
     * Sends text to gno through 133865 and reconciles the local temp copy. The aoid sent is the
     * contact's oid when present, otherwise senderOid. On success the server's message is stored,
     * marked sent, with sender icons from the stored group when known; the temp row and the draft
     * are deleted and refresh notices broadcast. Failures, no network included, delete the temp
     * row and save tempMsg again with isCommitting "N", so it stays visible as not sent. tempMsg
     * must be non-null on those paths, and no listener is involved.
     */
    public static void sendTextMsg(final Context context, final String text, final String gno, final String msgType, Contact contact, String senderOid, final GMsg tempMsg) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/133865");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("text", text);
            if (contact != null && contact.getOid() != null) {
                params.addBodyParameter("aoid", contact.getOid());
            } else if (senderOid != null) {
                params.addBodyParameter("aoid", senderOid);
            }
            // The mark is "tmpMid_" plus the current time in milliseconds, new on each call.
            String mark = "tmpMid_" + new Date().getTime();
            if (mark != null) {
                params.addBodyParameter("mark", mark);
            }
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // A null obj leaves the temp message as it is and sends no broadcast.
                    if (message.obj != null) {
                        switch (message.what) {
                            case 0:
                                GMsg response = GMsg.fromJson(message.obj.toString());
                                if (response != null) {
                                    if ("0".equals(response.getError())) {
                                        response.setMsgType(msgType);
                                        response.setSt("Y");
                                        SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                        if (groupInfo != null) {
                                            GetMsgUtils.setMsgUrsIco(groupInfo, response);
                                        }
                                        MsgDao.saveGmsg(ViewHolderUtils.getDb(), response);
                                        FollowUtils.updateGpLastMsg(context, gno);
                                        if (tempMsg != null && tempMsg.getTmpid() != null) {
                                            MsgDao.delTempMsg(ViewHolderUtils.getDb(), tempMsg.getTmpid());
                                        }
                                        DraftMsgDao.deleteDraft(ViewHolderUtils.getDb(), gno);
                                        Intent intent = new Intent("ACTION_GP_UPDATE_DRAFT ");
                                        intent.putExtra("gno", gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        // The refresh action is this prefix plus gno, so listeners
                                        // for other groups do not react.
                                        Intent intent_JPush = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_JPush);
                                        Intent intent1 = new Intent("ACTION_GP_UPDATE_FINISH");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                    } else {
                                        MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempMsg.getTmpid());
                                        tempMsg.setIsCommitting("N");
                                        MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempMsg);
                                        Intent intent1 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tempMsg.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                        if ("-1".equals(response.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                            if (!StringUtils.isEmpty(response.getError_description())) {
                                                Log.e("DATA", "sendRpHandler=Error=>" + response.getError_description());
                                            }
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempMsg.getTmpid());
                                    tempMsg.setIsCommitting("N");
                                    MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempMsg);
                                    Intent intent1 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tempMsg.getGno());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                    Intent intent2 = new Intent("ACTION_GP_UPDATE_FINISH");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempMsg.getTmpid());
                                tempMsg.setIsCommitting("N");
                                MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempMsg);
                                Intent failIntent1 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tempMsg.getGno());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(failIntent1);
                                Intent failIntent2 = new Intent("ACTION_GP_UPDATE_FINISH");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(failIntent2);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                        }
                    }

                }
            }, null, null);
        } else {
            MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempMsg.getTmpid());
            tempMsg.setIsCommitting("N");
            MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempMsg);
            Intent intent1 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tempMsg.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            Intent intent2 = new Intent("ACTION_GP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 发送单张图
     *
     * @param context
     * @param pathList 传入图片路径
     */
    public static void sendSinglePic(final Context context, final List<String> pathList, final int type, final boolean dealImg, final SyLR gp, final String mark) {
        // Prepares the first entry of pathList on HttpUtil's executor and hands it to
        // GroupMsgSinglePicCommitService for upload; only index 0 is ever read. With dealImg the
        // image goes through DealImageUtils with type; otherwise the path is used as given. An
        // empty result stops here. Any exception, including an empty pathList or a null gp, is
        // logged and dropped.
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String picPath = "";
                    if (dealImg) {
                        picPath = DealImageUtils.dealWithBmp(context, pathList.get(0), type);
                    } else {
                        picPath = pathList.get(0);
                    }
                    if (!StringUtils.isEmpty(picPath)) {
                        GMsg gMsg = GetMsgUtils.createSinglePicMsg(picPath, gp, mark);
                        updateGmsgType(gMsg, gp.getTp());
                        // The temp row is saved and the refresh broadcasts are sent before the
                        // service starts. The service always gets gno, and gets the tmpid only
                        // when it is non-null.
                        MsgDao.saveTempGmsg(ViewHolderUtils.getDb(), gMsg);
                        FollowUtils.updateGpLastMsg(context, gp.getGno());
                        Intent intent_JPush = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_JPush);
                        Intent intent1 = new Intent("ACTION_GP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

                        Intent intent = new Intent(context, GroupMsgSinglePicCommitService.class);
                        intent.putExtra("gno", gp.getGno());
                        if (gMsg.getTmpid() != null) {
                            intent.putExtra("tmpid", gMsg.getTmpid());
                        }
                        context.startService(intent);
                    }
                } catch (Exception e) {
                    Log.e("DATA", e.getMessage(), e);
                }

            }
        });
    }

    /**
     * Shares message mid into gno through 526091. On error "0" it stores the returned message as
     * type "sq", broadcasts the group refresh and finish notices and calls onSuccess. A rejected
     * or unparsed reply shows the description or a toast and calls onFailure(null, null). A what
     * of 1, a null body or no network ends without a callback; no network shows the server-error
     * text, not the no-network one.
     */
    public static void shareToSq(final Context context, final String gno, final String mid, final ActionCallbackListener<GMsg> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/526091");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("mid", mid);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.obj != null) {
                        switch (message.what) {
                            case 0://成功
                                GMsg response = GMsg.fromJson(message.obj.toString());
                                if (response != null) {
                                    if ("0".equals(response.getError())) {
                                        response.setMsgType("sq");
                                        MsgDao.saveGmsg(ViewHolderUtils.getDb(), response);
                                        Intent intent_JPush = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_JPush);
                                        Intent intent_UPDATE = new Intent("ACTION_GP_UPDATE_FINISH");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_UPDATE);
                                        listener.onSuccess(response);
                                    } else {//错误信息
                                        if (response.getError_description() != null) {
                                            DialogUtils.showMessage(context, response.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                        listener.onFailure(null, null);
                                    }
                                } else {//错误信息
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1://错误
                                break;
                        }
                    }
                }
            }, null, null);

        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * Loads live-room data from 256733 for gnos (sent only when non-empty) and shows the first
     * room through GpDialogUtils.showLiveDialog. Among rejected replies only "-1" toasts. The ""
     * dialog is closed after every message and on the no-network path.
     */
    public static void loadLiveData(final Context context, String gnos) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/256733");
            if (!StringUtils.isEmpty(gnos)) {
                params.addBodyParameter("gnos", gnos);
            }
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.obj != null) {
                        switch (message.what) {
                            case 0://成功
                                LRoomResp response = LRoomResp.fromJson(message.obj.toString());
                                if (response != null) {
                                    if ("0".equals(response.getError())) {
                                        if (response != null && response.getDatas() != null && response.getDatas().size() > 0) {
                                            GpDialogUtils.showLiveDialog(context, response.getDatas().get(0));
                                        }
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // On error "0" the clipboard is replaced with a plain-text
                                        // clip holding null text, even when no room came back.
                                        cm.setPrimaryClip(ClipData.newPlainText(null, null));
                                    } else {//错误信息
                                        if ("-1".equals(response.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                break;
                        }
                    }
                    DialogUtils.disProgress("");
                }
            }, null, null);

        } else {
            DialogUtils.disProgress("");
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Looks up a friend by no through 806971. On error "0" it opens FriendInfoAct with the parsed
     * MyFriend under "myFriend", then replaces the clipboard with a null-text clip, as
     * loadLiveData does. Error "-1" toasts, other rejected codes are silent, and a what of 1 only
     * closes the dialog. No network closes the dialog and shows the no-network text in a dialog.
     */
    public static void loadFriendData(final Context context, final String no) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/friend/806971");
            if (!StringUtils.isEmpty(no)) {
                params.addBodyParameter("no", no);
            }
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message.obj != null) {
                        switch (message.what) {
                            case 0://成功
                                MyFriend response = MyFriend.fromJson(message.obj.toString());
                                if (response != null) {
                                    if ("0".equals(response.getError())) {
                                        Intent intent = new Intent(context, FriendInfoAct.class);
                                        intent.putExtra("myFriend", response);
                                        context.startActivity(intent);
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setPrimaryClip(ClipData.newPlainText(null, null));
                                    } else {//错误信息
                                        if ("-1".equals(response.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                break;
                        }
                    }
                    DialogUtils.disProgress("");
                }
            }, null, null);

        } else {
            DialogUtils.disProgress("");
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * reason must be decimal integer text; Integer.parseInt throws NumberFormatException
     * otherwise, and nothing here catches it. Example: "401" runs the logout flow in dealError.
     */
    public static void handleThrowable(Context context, String reason) {
        dealError(context, Integer.parseInt(reason));
    }

    /**
     * Turns a failure message into an error code for dealError. Any exception thrown while
     * handling, including from dealError itself, is swallowed. Example: a getCode() of 401 logs
     * the user out, 1000 toasts a server error, and 500 matches no case in dealError and shows
     * nothing.
     */
    public static void handleSyMessage(Message msg, Context context) {
        int errCheck = 1000;
        try {
            // Only an HttpException supplies a code, from getCode(); a plain Exception or any
            // other object leaves 1000.
            if (msg.obj instanceof HttpException) {
                HttpException he = (HttpException) (msg.obj);
                errCheck = he.getCode();
            } else if (msg.obj instanceof Exception) {
                errCheck = 1000;
            }
            dealError(context, errCheck);
        } catch (Exception e) {

        }
    }

    /**
     * Handles three codes and ignores the rest: -1 shows a server-error dialog, 1000 a
     * server-error toast, and 401 ends the session. On 401 it clears push aliases, logs out
     * through MyApp and the clients MyApp holds, and posts the push registration again with hwAk
     * null and both flags "N". It then broadcasts ACTION_DELETE_INDEX and opens LoginAct as a new
     * task that clears the current one.
     */
    public static void dealError(Context context, int errCheck) {
        switch (errCheck) {
            case -1:
                DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                break;
            case 401:
                clearPush(context);
                MyApp.loginOut();
                MyApp.getInstance().api.unregisterApp();
                MyApp.getInstance().mTencent.logout(context);
                LoadChatDataUtils.doPush(context, MyApp.getInstance(), null, "N", "N");
                Intent deleteIntent = new Intent("ACTION_DELETE_INDEX");
                LocalBroadcastManager.getInstance(context).sendBroadcast(deleteIntent);
                // showLoginAct makes the login screen open at most once however many 401 replies
                // arrive; this class sets it but never clears it.
                if (!MyApp.getInstance().showLoginAct) {
                    MyApp.getInstance().showLoginAct = true;
                    Intent intent = new Intent(context, LoginAct.class);
                    intent.putExtra("ex_logout", "Y");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 1000:
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                break;
        }
    }

    /**
     * Posts the push registration through doPush, then removes this device's push alias when login
     * info is stored. StringUtils picks the route. When isXiaoMi is true, MiPushClient unsets the
     * alias. Otherwise, a device where isHuawei and canHuaWeiPush hold deletes its HCM token; one
     * where PushClient reports support unbinds push_id there and deletes the JPush alias; any
     * other only deletes the JPush alias. Because dealError also calls doPush, a 401 posts the
     * registration twice.
     */
    private static void clearPush(final Context mContext) {
        doPush(mContext, MyApp.getInstance(), null, "N", "N");
        LoginResponse ui = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
        if (ui != null) {
            if (!StringUtils.isXiaoMi()) {
                if (StringUtils.isHuawei() && StringUtils.canHuaWeiPush()) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                String appId = mContext.getResources().getString(R.string.hw_appid);
                                // The token delete runs on a new thread, so this method returns
                                // before it finishes; an ApiException is ignored.
                                HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");
                            } catch (ApiException e) {
                            }
                        }
                    }.start();
                } else if (PushClient.getInstance(mContext).isSupport()) {
                    PushClient.getInstance(mContext).unBindAlias(ui.getPush_id(), null);
                    JPushInterface.deleteAlias(mContext, 0);
                } else {
                    JPushInterface.deleteAlias(mContext, 0);
                }
            } else {
                MiPushClient.unsetAlias(MyApp.getContext(), ui.getPush_id(), null);
            }
        }
    }

    /**
     * Returns true for a message whose aoid names someone other than the user and whose sender is
     * not the user, the same case saveListData drops. It needs a sender oid, a non-empty open id
     * and a body that parses as PushContent with an aoid; otherwise it returns false. Example:
     * user "A", aoid "B", sender "C" gives true; aoid "A" or sender "A" gives false.
     */
    public static boolean getTextMsgAtSomebody(GMsg msg) {
        String openId = LoginDao.getOpenId(ViewHolderUtils.getDb());
        if (msg.getOid() != null && !StringUtils.isEmpty(openId)) {
            PushContent pc = PushContent.fromJson(msg.getMsg());
            if (pc != null && pc.getAoid() != null && !pc.getAoid().equals(openId) && !msg.getOid().equals(openId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports an ad click for adId in lr's group through 861935 with no handler, so the reply is
     * ignored. A null lr or gno sends nothing, and there is no network check.
     */
    public static void clickAdRecord(final Context context, SyLR lr, String adId) {
        if (lr != null && lr.getGno() != null) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/861935");
            params.addBodyParameter("adId", adId);
            params.addBodyParameter("gno", lr.getGno());
            HttpUtil.getInstance().HttpPost(params, null, null);
        }

    }

    /**
     * Reads prodId and recOpenId from the message body as SyGoodsPayInfoModel and fetches the
     * product from 362576. A body that does not parse returns silently. This method reads
     * isLoading but never sets it, and a success opens no screen and calls nothing; it only makes
     * sure a local SyLR exists for the product. A what of 1 toasts.
     */
    public static void loadGoodsData(final Context context, GMsg msg) {
        if (NetUtils.isNetworkConnected(context)) {
            String prodId = null, recOpenId = null;
            if (msg != null) {
                SyGoodsPayInfoModel model = SyGoodsPayInfoModel.fromJson(msg.getMsg());
                if (model != null) {
                    prodId = model.getProdId();
                    recOpenId = model.getRecOpenId();
                } else {
                    return;
                }
            }
            // Without both ids, or while isLoading is true, no request is sent and the
            // msg_err_1000 toast is shown.
            if (!isLoading && prodId != null && recOpenId != null) {
                RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/prodNew/362576");
                params.addBodyParameter("prodId", prodId);
                params.addBodyParameter("oid", recOpenId);
                DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        if (message.obj != null) {
                            switch (message.what) {
                                case 0://成功
                                    SyGoods response = SyGoods.fromJson(message.obj.toString());
                                    if (response != null) {
                                        // Products are kept as groups keyed by prodId. A missing
                                        // one is saved with ep "Y", st "N", tp "20", otp "BS" and
                                        // the product's con as its name.
                                        SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), response.getProdId());
                                        if (groupInfo == null) {
                                            groupInfo = new SyLR();
                                            groupInfo.setGno(response.getProdId());
                                            groupInfo.setEp("Y");
                                            groupInfo.setNm(response.getCon());
                                            groupInfo.setSt("N");
                                            groupInfo.setTp("20");
                                            groupInfo.setOtp("BS");
                                            GpDao.saveSyGp(ViewHolderUtils.getDb(), groupInfo);
                                        }
                                        groupInfo.setOtp("BS");
                                    }
                                    break;
                                case 1:
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    break;
                            }
                        }
                        DialogUtils.disProgress("");
                    }
                }, null, null);
            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            }
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * 请求群主的服务商附近的商店和商店的直播间
     *
     * @param mContext
     * @param gno
     * @param proId
     * @param listener
     */
    public static void getNearByProDataAndInterLiveRoom(final Context mContext, final String gno, final String proId, final ActionCallbackListener<SyLR> listener) {
        // Makes sure the user is in gno's group and records proId with today's date as its service
        // provider, then loads nearby-provider data through requestNearByProData. A null gno
        // returns at once with no callback. For a stored group, the update runs before the request
        // and onSuccess receives the stored record, not the reply.
        if (gno == null) return;

        final boolean isExitsSyGroup = GpDao.isExistGp(ViewHolderUtils.getDb(), gno);
        if (isExitsSyGroup) {
            final SyLR oldGp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            GpDao.updateServiceProId(ViewHolderUtils.getDb(), oldGp.getGno(), proId, DateUtil.getToday());
            requestNearByProData(mContext, gno, proId, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                    listener.onSuccess(oldGp);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    listener.onFailure(null, null);
                }
            });
        } else {
            // An unknown group is joined with fav "Y"; no network calls onFailure and toasts the
            // server-error text.
            if (NetUtils.isNetworkConnected(mContext)) {
                RequestParams params = new RequestParams(mContext.getString(R.string.http_service_url) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                params.addBodyParameter("fav", "Y");
                DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("");
                        if (msg.obj == null) return;
                        switch (msg.what) {
                            case 0:
                                final SyLR lr = SyLR.fromJson(msg.obj.toString());
                                // A new group is saved with proId and today's date; an existing
                                // one only has those two fields updated. requestNearByProData then
                                // writes the same fields again from its own reply, and its result
                                // goes to the listener. A null body returns with no callback.
                                if ("0".equals(lr.getError())) {
                                    final SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), lr.getGno());
                                    if (groupInfo == null) {
                                        lr.setServiceProId(proId);
                                        lr.setServiceProDate(DateUtil.getToday());
                                        GpDao.saveSyGp(ViewHolderUtils.getDb(), lr);
                                    } else { //更新下服务商标识
                                        GpDao.updateServiceProId(ViewHolderUtils.getDb(), lr.getGno(), proId, DateUtil.getToday());
                                    }

                                    requestNearByProData(mContext, lr.getGno(), proId, new ActionCallbackListener<SyLR>() {
                                        @Override
                                        public void onSuccess(SyLR data) {
                                            listener.onSuccess(data);
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String errorMessage) {
                                            listener.onFailure(null, null);
                                        }
                                    });
                                } else if ("-1".equals(lr.getError())) {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                                    DialogUtils.disProgress("");
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                                    DialogUtils.disProgress("");
                                }
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }, null, null);


            } else {
                listener.onFailure(null, null);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
            }
        }
    }

    /**
     * 查询群主附近的商店
     *
     * @param context
     * @param gno
     * @param proId
     */
    public static void requestNearByProData(final Context context, final String gno, final String proId, final ActionCallbackListener<SyLR> listener) {
        // Posts proId and gno to 267573 without a network check, behind a loading dialog. On error
        // "0", a group that is not stored is saved stamped with proId and today; a stored one only
        // has those fields updated. onSuccess then gets the reply. Other errors and other what
        // codes call onFailure(null, null); a null body returns with no callback.
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/prodNew/267573");
        params.addBodyParameter("prodId", proId);
        params.addBodyParameter("gno", gno);
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj == null) return;

                switch (msg.what) {
                    case 0:
                        SyLR lr = SyLR.fromJson(msg.obj.toString());
                        if ("0".equals(lr.getError())) {
                            SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), lr.getGno());
                            if (groupInfo == null) {
                                lr.setServiceProId(proId);
                                lr.setServiceProDate(DateUtil.getToday());
                                GpDao.saveSyGp(ViewHolderUtils.getDb(), lr);
                            } else { //更新下服务商标识
                                GpDao.updateServiceProId(ViewHolderUtils.getDb(), lr.getGno(), proId, DateUtil.getToday());
                            }
                            DialogUtils.disProgress("");

                            listener.onSuccess(lr);
                        } else if ("-1".equals(lr.getError())) {
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            DialogUtils.disProgress("");
                        } else {
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            DialogUtils.disProgress("");
                        }

                        break;
                    default:
                        listener.onFailure(null, null);
                        break;
                }
            }
        }, null, null);
    }

    /**
     * 请求接口获取群聊数据
     *
     * @param context
     * @param barCode
     */
    public static void getBarCode(final Context context, String barCode, final ActionCallbackListener<BarCode> listener) {
        // Resolves a scanned barcode through 269899 and enters the group it names. A null body, a
        // "-1" error or any other reply calls onFailure with the scan-fail toast.
        String url = context.getString(R.string.http_service_url);
        RequestParams params = new RequestParams(url + "/god/group/269899");
        params.addBodyParameter("bc", barCode);
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj == null) {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                    return;
                }

                final BarCode entity = BarCode.fromJson(msg.obj.toString());
                // Success here is getSuccess() equal to "0", not the error field used elsewhere.
                // For a group that is not stored, enterRoomWithListener never reports failure, so
                // the listener may hear nothing.
                if (entity != null && "0".equals(entity.getSuccess())) {
                    enterRoomWithListener(context, entity.getGno(), new ActionCallbackListener<SyLR>() {
                        @Override
                        public void onSuccess(SyLR data) {
                            listener.onSuccess(entity);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            listener.onFailure(null, null);
                        }
                    });
                } else if (entity != null && "-1".equals(entity.getError())) {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                } else {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                }
            }
        }, null, null);
    }

    /**
     * 获取商品的信息
     *
     * @param mContext
     * @param prodId
     */
    public static void loadGoodsData(final Context mContext, final String prodId, final ActionCallbackListener<SyGoods> listener) {
        // Fetches product prodId from 362576, without the oid the other overload sends, and opens
        // it as a chat. A null prodId fails at once with the no-network toast. For a parsed reply,
        // a local SyLR keyed by prodId is created if missing and onSuccess runs immediately. A
        // parse failure, a what of 1 or another code calls onFailure(null, null).
        if (NetUtils.isNetworkConnected(mContext)) {
            if (prodId == null) {
                listener.onFailure(null, null);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_1000));
                return;
            }

            RequestParams params = new RequestParams(mContext.getString(R.string.http_service_url) + "/god/prodNew/362576");
            params.addBodyParameter("prodId", prodId);
            DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg == null || msg.obj.toString() == null) {
                        listener.onFailure(null, null);
                        return;
                    }

                    switch (msg.what) {
                        case 0:
                            final SyGoods entity = SyGoods.fromJson(msg.obj.toString());
                            if (entity != null) {
                                SyLR syGroupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), entity.getProdId());
                                if (syGroupInfo == null) {
                                    syGroupInfo = new SyLR();
                                    syGroupInfo.setGno(entity.getProdId());
                                    syGroupInfo.setEp("Y");
                                    syGroupInfo.setNm(entity.getCon());
                                    syGroupInfo.setSt("N");
                                    syGroupInfo.setTp("20");
                                    syGroupInfo.setOtp("BS");
                                    GpDao.saveSyGp(ViewHolderUtils.getDb(), syGroupInfo);
                                }
                                syGroupInfo.setOtp("BS");

                                // GroupChatAct opens 500 ms later with the product under "prod"
                                // and its con as title when non-empty, so the listener always runs
                                // before the screen opens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, GroupChatAct.class);
                                        intent.putExtra("gno", entity.getProdId());
                                        intent.putExtra("prod", entity);
                                        if (!StringUtils.isEmpty(entity.getCon()))
                                            intent.putExtra("title", entity.getCon());
                                        mContext.startActivity(intent);
                                    }
                                }, 500);
                                listener.onSuccess(entity);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 根据关键字搜索商品
     *
     * @param mContext
     * @param keyWord
     */
    public static void getKeyData(final Context mContext, String keyWord, final ActionCallbackListener<SyGoodsPage> listener) {
        // Searches products for keyWord through 689825. Only a page with at least one product
        // counts as success; an empty page is reported as failure with the server-error toast. No
        // screen opens here.
        if (NetUtils.isNetworkConnected(mContext)) {
            RequestParams params = new RequestParams(mContext.getResources().getString(R.string.http_service_url) + "/god/prodNew/689825");
            params.addBodyParameter("keyword", keyWord);
            DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");

                    if (msg == null || msg.obj.toString() == null) {
                        listener.onFailure(null, null);
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            final SyGoodsPage syGoodsPage = SyGoodsPage.fromJson(msg.obj.toString());
                            if (syGoodsPage != null && syGoodsPage.getProds() != null && syGoodsPage.getProds().size() > 0) {
                                listener.onSuccess(syGoodsPage);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 扫到空码之后请求网络数据
     *
     * @param mContext
     * @param url
     * @param listener
     */
    public static void loadBlankCode(final Context mContext, String url, final ActionCallbackListener<BlankQrResult> listener) {
        // Posts to url exactly as scanned, not to a base URL, and passes a reply with error "0" to
        // showBlankResult. An empty url returns with no callback. When showBlankResult fails, the
        // scan-fail toast is shown before onFailure. A reply with an empty val makes
        // showBlankResult return without calling back, so the listener hears nothing.
        if (StringUtils.isEmpty(url)) return;

        RequestParams params = new RequestParams(url);
        DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj == null) {
                    listener.onFailure(null, null);
                    return;
                }
                switch (msg.what) {
                    case 0:
                        final BlankQrResult result = BlankQrResult.fromJson(msg.obj.toString());
                        if (result != null && "0".equals(result.getError())) {
                            showBlankResult(mContext, result, new ActionCallbackListener<EntityData>() {
                                @Override
                                public void onSuccess(EntityData data) {
                                    listener.onSuccess(result);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                    ToastUtil.show(mContext, mContext.getString(R.string.lb_scan_fail));
                                    listener.onFailure(null, null);
                                }
                            });
                        } else if (result != null && "-1".equals(result.getError())) {
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.lb_scan_fail));
                        } else {
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        }
                        break;
                    case 1:
                        listener.onFailure(null, null);
                        ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        break;
                    default:
                        listener.onFailure(null, null);
                        break;
                }
            }
        }, null, null);
    }

    /**
     * 根据导播的操作进行下一步操作
     *
     * @param mContext
     * @param result
     * @param listener
     */
    public static void showBlankResult(Context mContext, BlankQrResult result, ActionCallbackListener<EntityData> listener) {
        // Dispatches on getOperType, with getVal as the argument; val must be non-empty, or this
        // returns with no callback. An empty operType or "6" opens val in GoodsWebActivity, "2"
        // enters room val, "4" searches with val as keyword, and "5" loads product val. Any other
        // type does nothing but still reports success. For "2" and the web cases, onSuccess
        // follows right after the call, before any join started by enterRoom has finished.
        if (StringUtils.isEmpty(result.getVal())) return;

        String content = result.getVal();
        if (StringUtils.isEmpty(result.getOperType())) { //空码直接打开网页
            Intent intent = new Intent(mContext, GoodsWebActivity.class);
            intent.putExtra("url", content);
            mContext.startActivity(intent);
            listener.onSuccess(null);
        } else {
            String operType = result.getOperType();
            if ("2".equals(operType)) { //直接进群聊
                enterRoom(mContext, content, null);
                listener.onSuccess(null);
            } else if ("4".equals(operType)) { //关键字查询
                getKeyData(mContext, content, new ActionCallbackListener<SyGoodsPage>() {
                    @Override
                    public void onSuccess(SyGoodsPage data) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        listener.onFailure(null, null);
                    }
                });
            } else if ("5".equals(operType)) { //商品信息
                loadGoodsData(mContext, content, new ActionCallbackListener<SyGoods>() {
                    @Override
                    public void onSuccess(SyGoods data) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        listener.onFailure(null, null);
                    }
                });
            } else if ("6".equals(operType)) { // 打开链接
                Intent intent = new Intent(mContext, GoodsWebActivity.class);
                intent.putExtra("url", content);
                mContext.startActivity(intent);
                listener.onSuccess(null);
            } else {
                listener.onSuccess(null);
            }
        }
    }

    /**
     * 直播间的历史数据
     *
     * @param context
     * @param gno
     * @param listener
     */
    public static void getLiveRoomDatas(final Context context, String gno, final ActionCallbackListener<List<GMsg>> listener) {
        // Requests 256733 with the single gno under "gnos", the endpoint loadLiveData uses. A null
        // gno returns silently and no network toasts. Empty data, a what of 1 or any other code
        // calls onFailure(null, null).
        if (NetUtils.isNetworkConnected(context)) {
            if (gno == null) return;

            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/256733");
            params.addBodyParameter("gnos", gno);
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj == null) return;

                    switch (msg.what) {
                        case 0:
                            LRoomResp liveData = LRoomResp.fromJson(msg.obj.toString());
                            if (liveData != null && liveData.getDatas() != null && liveData.getDatas().size() > 0) {
                                LRoom room = liveData.getDatas().get(0);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * 添加群成员
     *
     * @param context
     * @param Gno
     */
    public static void addMemForScanCode(final Context context, String Gno, String cOid, final ActionCallbackListener<SyLR> listener) {
        // Joins Gno as the profile's uoid with fav "Y", passing cOid when set; the stored login
        // user must exist. There is no network check. Rejections, a what of 1 and other codes call
        // onFailure; a null body calls nothing.
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/group/973538");
        params.addBodyParameter("gno", Gno);
        params.addBodyParameter("fav", "Y");
        params.addBodyParameter("oids", loginUser.getUoid());
        if (cOid != null) {
            params.addBodyParameter("cOid", cOid);
        }
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            SyLR gp = SyLR.fromJson(msg.obj.toString());
                            if ("0".equals(gp.getError())) {

                                //新加群处理
                                SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), gp.getGno());
                                if (groupInfo == null) {
                                    gp.setGpTp(GpType.GP_TYPE_CHAT);
                                    GpDao.saveSyGp(ViewHolderUtils.getDb(), gp);
                                }
                                //刷新群列表
                                Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                intent.putExtra("gno", gp.getGno());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                // getTp must be non-null here; "25" also triggers
                                // ACTION_TRIP_SHARE_PULL_NEW_DATA.
                                if (gp.getTp().equals("25")) {
                                    intent = new Intent("ACTION_TRIP_SHARE_PULL_NEW_DATA");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                                // By now the group is stored, either saved just above or already
                                // present. So enterRoomWithListener can find it locally, open the
                                // screen and report the stored record.
                                LoadChatDataUtils.enterRoomWithListener(context, gp.getGno(), new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        listener.onSuccess(data);
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        listener.onFailure(null, null);
                                    }
                                });

                            } else if ("-1".equals(gp.getError())) {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            } else if ("-2".equals(gp.getError())) {
                                if (gp.getError_description() != null) {
                                    ToastUtil.show(context, gp.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                listener.onFailure(null, null);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 转码
     *
     * @param s
     * @return
     */
    public static String recode(String s) {
        // If every character of s fits ISO-8859-1, its bytes in that charset are decoded again as
        // GB2312; otherwise s is returned as is. ASCII text fits and comes back unchanged, since
        // GB2312 keeps ASCII bytes, and text with characters outside ISO-8859-1 is left untouched.
        // A null s throws, and an unsupported charset returns "".
        String str = "";
        try {
            boolean ISO8859_1 = Charset.forName("ISO-8859-1").newEncoder().canEncode(s);
            if (ISO8859_1) {
                str = new String(s.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", str);

            } else {
                str = s;
                Log.i("1234      stringExtra", str);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 扫描名片代码
     *
     * @param codeVal
     */
    public static String scanPersonCode(String codeVal) {
        // Returns the text after the first "oid=" in codeVal, cut at the first "&" when codeVal
        // contains one anywhere. It returns null when "oid=" is absent or nothing follows it.
        // Example: "p?oid=12&t=3" gives "12". "p?oid=12" gives "12". "oid=1&oid=2" splits into "",
        // "1&", "2" and gives "1".
        String fid = null;
        String[] list = codeVal.split("oid=");
        if (list != null && list.length > 1) {
            fid = list[1];
        }
        if (fid != null && codeVal.indexOf("&") > -1) {
            list = fid.split("&");
            if (list != null&&list.length>0) {
                fid = list[0];
            }
        }
        return fid;
    }

    /**
     * 扫描直播间代码
     *
     * @param codeVal
     */
    public static String scanLrCode(String codeVal) {
        // Returns everything after the first "gno=", or null when there is none or nothing
        // follows. Nothing is trimmed: "p?gno=77&t=1" gives "77&t=1", and with a second "gno="
        // only the part between the two is returned.
        String gno = null;
        String[] list = codeVal.split("gno=");
        if (list != null && list.length > 1) {
            gno = list[1];
        }

        return gno;
    }
    /**
     * 扫描mid代码
     *
     * @param codeVal
     */
    public static String scanMidCode(String codeVal) {
        // Same rule as scanLrCode for "mid=": "p?mid=5" gives "5".
        String mid = null;
        String[] list = codeVal.split("mid=");
        if (list != null && list.length > 1) {
            mid = list[1];
        }

        return mid;
    }



    /**
     * 查看最新数据
     *直播间查看新商品
     * @param context
     * @param Gno
     */
    public static void getNewProd(final Context context, String Gno, final ActionCallbackListener<List<GMsg>> listener) {

        // Posts Gno to getDianshang without a network check and passes resp.getDatas(), not
        // getMsgs(), to onSuccess; nothing is stored. Rejected or unparsed replies, a what of 1
        // and other codes call onFailure with a toast; a null body calls nothing.
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/getDianshang");
        params.addBodyParameter("gno", Gno);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GMsgResp resp = GMsgResp.fromJson(msg.obj.toString());
                            if (resp != null) {
                                if ("0".equals(resp.getError())) {
                                    listener.onSuccess(resp.getDatas());
                                } else {
                                    listener.onFailure(null, null);
                                    if ("-1".equals(resp.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 删除消息
     * 直播间下架
     * @param context
     * @param gMsg
     * @param Gno
     */
    public static void deleteMsg(final Context context, final GMsg gMsg, final String Gno, final ActionCallbackListener<EntityData> listener) {

        // Posts gMsg's gmid to 779563 without a network check. On error "0" the local row is kept
        // with st set to "N", and "ACTION_GP_REMOVE_CHAT_MSG" + Gno carries the gmid to that
        // group's screen before onSuccess. "-1" toasts a fixed text and other failures toast the
        // server error. Every failure calls onFailure except a null body.
        RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/779563");
        params.addBodyParameter("gmid", gMsg.getGmid());

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData entityData = EntityData.fromJson(msg.obj.toString());
                            if (entityData != null) {
                                if ("0".equals(entityData.getError())) {
                                    MsgDao.setGMsgSt(ViewHolderUtils.getDb(), gMsg.getGmid(), "N");
                                    Intent intent = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + Gno);
                                    intent.putExtra("gmid", gMsg.getGmid());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    listener.onSuccess(entityData);
                                } else {
                                    listener.onFailure(null, null);
                                    if ("-1".equals(entityData.getError())) {
                                        ToastUtil.show(context, "下架失败");
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 直接跳转单聊
     *
     * @param context
     */
    public static void jionInSingleChat(final Context context, String oid, final String sourceGno, final ActionCallbackListener<SyLR> listener) {
        // Opens the one-to-one chat with oid, creating it on the server when needed. If the user's
        // open id is unknown, onFailure is called at once. A contact whose group is stored is
        // reused locally without a network check.
        String openId = LoginDao.getOpenId(ViewHolderUtils.getDb());
        if (StringUtils.isEmpty(openId)) {
            listener.onFailure(null, null);
            return;
        }
        final Contact contact = ContactDao.getContactByOid(ViewHolderUtils.getDb(), oid);
        SyLR groupInfo = null;
        if (contact != null) {
            groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), contact.getGno());
        }
        // The local path stamps the group's lt with the current second and saves it, broadcasting
        // ACTION_GP_UPDATE before and after the save. It then asks open group chats to close and
        // enters the room 50 ms later with sourceGno. onSuccess runs at once, before the room
        // opens.
        if (groupInfo != null && contact != null && !StringUtils.isEmpty(contact.getGno())) {
            Intent intent = new Intent("ACTION_GP_UPDATE");
            intent.putExtra("gno", contact.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            DialogUtils.disProgress("");
            groupInfo.setLt(DateUtil.getSysTimeSecond());
            GpDao.saveSyGp(ViewHolderUtils.getDb(), groupInfo);
            //刷新群列表
            intent = new Intent("ACTION_GP_UPDATE");
            intent.putExtra("gno", groupInfo.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            //关闭群聊界面
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_FINSH_GROUPCHAT"));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterRoom(context, contact.getGno(), sourceGno);
                }
            }, 50);
            listener.onSuccess(groupInfo);
        } else {
            if (NetUtils.isNetworkConnected(context)) {
                RequestParams params = new RequestParams(getSSL(context) + "/god/group/136329");
                // With open id "A" and oid "B", the oids value is "A##B".
                params.addBodyParameter("oids", openId + "##" + oid);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("");
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:
                                    final SyLR groupInfo = SyLR.fromJson(msg.obj.toString());
                                    if (groupInfo != null) {
                                        if ("0".equals(groupInfo.getError())) {
                                            groupInfo.setLt(DateUtil.getSysTimeSecond());
                                            // The reply is stamped with the current second, pushSt
                                            // "Y" and the single-chat type. It is saved, with ep
                                            // "Y", only when no copy is stored, so an existing row
                                            // keeps its own fields. enterRoom runs 50 ms later
                                            // without sourceGno and, with the group stored, opens
                                            // it without another request.
                                            groupInfo.setPushSt("Y");
                                            groupInfo.setGpTp(GpType.GP_TYPE_SINGLE_CHAT);
                                            SyLR groupInfo1 = GpDao.getSyGp(ViewHolderUtils.getDb(), groupInfo.getGno());
                                            //群信息不存在，保存到数据库
                                            if (groupInfo1 == null) {
                                                groupInfo.setEp("Y");
                                                GpDao.saveSyGp(ViewHolderUtils.getDb(), groupInfo);
                                            }
                                            //刷新群列表
                                            Intent intent = new Intent("ACTION_GP_UPDATE");
                                            intent.putExtra("gno", groupInfo.getGno());
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                            //通知群更新完成
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_GP_UPDATE_FINISH"));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    enterRoom(context, groupInfo.getGno(), null);
                                                }
                                            }, 50);
                                            listener.onSuccess(groupInfo);
                                        } else {
                                            if (groupInfo.getError_description() != null) {
                                                DialogUtils.showMessage(context, groupInfo.getError_description());
                                            } else {
                                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                            }
                                            listener.onFailure(null, null);
                                        }
                                    } else {
                                        listener.onFailure(null, null);
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    break;
                                case 1:
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    break;
                                default:
                                    listener.onFailure(null, null);
                                    break;
                            }
                        }
                    }
                }, null, null);
            } else {
                listener.onFailure(null, null);
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
            }
        }
    }


    /**
     * 强制加好友
     * @param context
     * @param oid
     * @param listener
     */
    public static void qjAddFri(final Context context, String oid, final ActionCallbackListener<EntityData> listener) {

        // Posts oid as fid to forceAddFriend behind a loading dialog. Error "0" calls onSuccess,
        // and a rejection shows its description in a dialog or a toast. Every failure, no network
        // included, calls onFailure(null, null); only a null body ends without a callback.
        // createSingleChat builds on this.
        if (NetUtils.isNetworkConnected(context)) {
            //显示等待框
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/friend/forceAddFriend");
            params.addBodyParameter("fid", oid);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData entityData = EntityData.fromJson(msg.obj.toString());
                                if (entityData != null) {
                                    if ("0".equals(entityData.getError())) {
                                        listener.onSuccess(entityData);
                                    } else {
                                        if (entityData.getError_description() != null) {
                                            DialogUtils.showMessage(context, entityData.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                        listener.onFailure(null, null);
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 强制加好友
     * 强制跟单
     * @param context
     * @param oid
     * @param listener
     */
    public static void qjAddFri1(final Context context, String oid, final ActionCallbackListener<EntityData> listener) {

        // Same as qjAddFri, against qjSales, except that a what other than 0 or 1 ends with no
        // callback.
        if (NetUtils.isNetworkConnected(context)) {
            //显示等待框
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/friend/qjSales");
            params.addBodyParameter("fid", oid);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData entityData = EntityData.fromJson(msg.obj.toString());
                                if (entityData != null) {
                                    if ("0".equals(entityData.getError())) {
                                        listener.onSuccess(entityData);
                                    } else {
                                        if (entityData.getError_description() != null) {
                                            DialogUtils.showMessage(context, entityData.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                        listener.onFailure(null, null);
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 订单支付
     *
     * @param mcontext
     * @param mid
     * @param listener
     */
    public static void payNotiService(final Context mcontext, final String mid, final ActionCallbackListener<Payment> listener) {
        // Posts mid as gno to pnco. Error "0" calls onSuccess. Error "-2" with a non-empty
        // description calls onFailure(null, description), the one branch here that passes a
        // message. Without a description it shows LoadFuncUtils.showNetTip and calls nothing.
        // Other errors and unparsed replies also just show that tip. A what of 1 calls onFailure,
        // runs handleSyMessage and shows the tip.
        RequestParams params = new RequestParams(getSSL(mcontext) + "/god/order/v2/pnco");
        params.addBodyParameter("gno", mid);
        DialogUtils.showProgress("", mcontext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment pay = Payment.fromJson(msg.obj.toString());
                            if (pay!=null) {
                                if ("0".equals(pay.getError())) {
                                    listener.onSuccess(pay);
                                } else  if ("-2".equals(pay.getError())) {
                                    if (pay.getError_description()!=null&&pay.getError_description().length()>0) {
                                        listener.onFailure(null,pay.getError_description());
                                    }else {
                                        LoadFuncUtils.showNetTip(mcontext, pay.getError_description());
                                    }
                                }else {
                                    LoadFuncUtils.showNetTip(mcontext, pay.getError_description());
                                }
                            } else {
                                LoadFuncUtils.showNetTip(mcontext, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }
            }
        }, null, null);

    }

    /**
     *获取支付信息
     * @param context
     * @param mid
     * @param mark
     * @param orderTp
     * @param listener
     */
    public static void getPayMsgsOrder(final Context context, final String mid, final String mark, final String orderTp, final ActionCallbackListener<Payment> listener) {
        // Posts mid as gno, mark, and orderTp as msgTp to pmo. Only error "0" reaches onSuccess; a
        // rejection shows its description in a confirm dialog, or a toast, with no callback. An
        // unparsed reply or another what code shows LoadFuncUtils.showNetTip; a what of 1 also
        // calls onFailure and handleSyMessage.
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/pmo");
        params.addBodyParameter("gno", mid);
        params.addBodyParameter("mark", mark);
        params.addBodyParameter("msgTp", orderTp);

        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment pay = Payment.fromJson(msg.obj.toString());
                            if (pay!=null) {
                                if ("0".equals(pay.getError())) {
                                    listener.onSuccess(pay);
                                }else {
                                    if (pay.getError_description()!=null&&pay.getError_description().length()>0) {
                                        DialogUtils.showConfirmDialog(context,pay.getError_description());
                                    }else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);


    }

    /**
     * 检查群直播间支付状态，"0" 和 "-3" 都回调成功
     */
    public static void checkTransPay(final Context context, String gno,String tp, final ActionCallbackListener<Payment> listener){
        // The listener must read getError() to tell the two success codes apart. Other codes show
        // the description or a toast with no callback; a what of 1 calls onFailure and
        // handleSyMessage.
        String url=getSSL(context)+ "/god/groupLiveRoom/checkTransPay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("tp", tp);
        DialogUtils.showProgress("",context,"",false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj!=null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment=Payment.fromJson(msg.obj.toString());
                            if (payment!=null){
                                if ("0".equals(payment.getError())){
                                    listener.onSuccess(payment);
                                }else if ("-3".equals(payment.getError())){
                                    listener.onSuccess(payment);
                                }else {
                                    if (payment.getError_description()!=null&&payment.getError_description().length()>0){
                                        DialogUtils.showConfirmDialog(context,payment.getError_description());
                                    }else {
                                        ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                    }
                                }
                            }else {
                                LoadFuncUtils.showNetTip(context,null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context,null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context,null);
                            break;
                    }
                }
            }

        },null,null);

    }


    /**
     * 日志上传，mid 为空时不上传
     */
    public static void logShareAction(Context context,String mid,String tp){
        // The upload itself happens in LogShareService, which gets mid and tp as extras.
        if (StringUtils.isEmpty(mid)){
            return;
        }
        Intent intent=new Intent(context, LogShareService.class);
        intent.putExtra("mid",mid);
        intent.putExtra("tp",tp);
        context.startService(intent);
    }


    /**
     * Requests a payment order for rpId from cashRed, with no dialog and no network check. Error
     * "0" calls onSuccess, and another error shows LoadFuncUtils.showNetTip with no callback. A
     * what of 1 calls onFailure and handleSyMessage, then shows the tip.
     */
    public static void getRedpOrder(final Context context, String rpId, final ActionCallbackListener<Payment> listener) {
        String url=getSSL(context)+ "/god/order/v2/cashRed";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("rpId", rpId);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Payment resp = Payment.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                                listener.onSuccess(resp);
                            }else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }

        }, null, null);
    }


    /**
     * Posts gno, amt, pc and remark to saveWxRedpack, adding locateNm, lat, lng and distance each
     * only when non-null; saveRedpackTmp also skips empty strings. Error "0" calls onSuccess with
     * the GMsg reply. Other errors show LoadFuncUtils.showNetTip with no callback, and a what of 1
     * calls onFailure and handleSyMessage.
     */
    public static void createRedpOrder(final Context context, String gno, String amt, String pc, String remark, String locateNm, String lat, String lng,String distance, final ActionCallbackListener<GMsg> listener) {
        String url=getSSL(context)+ "/god/groupMsg/saveWxRedpack";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("amt", amt);
        params.addBodyParameter("pc", pc);
        params.addBodyParameter("remark", remark);
        if (locateNm!=null){
            params.addBodyParameter("locateNm", locateNm);
        }
        if (lat!=null){
            params.addBodyParameter("lat", lat);
        }
        if (lng!=null){
            params.addBodyParameter("lng", lng);
        }
        if (distance!=null){
            params.addBodyParameter("distance", distance);
        }

        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GMsg resp = GMsg.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                                listener.onSuccess(resp);
                            }else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }

        }, null, null);

    }


    /**
     * Reads rpId from wxRp/get as a RedpModel; getRedpDetail posts to the same endpoint but
     * reduces the reply to a boolean. Error "0" calls onSuccess, other errors only show
     * LoadFuncUtils.showNetTip, and a what of 1 calls onFailure.
     */
    public static void getRedpData(final Context context, String rpId, final ActionCallbackListener<RedpModel> listener){
        String url=getSSL(context)+ "/god/wxRp/get";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("rpId", rpId);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpModel resp = RedpModel.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                                listener.onSuccess(resp);
                            }else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }

        }, null, null);
    }

    /**
     * Every field is sent only when non-empty, and distance, adTips and adUrl do not depend on the
     * location fields. The progress dialog is closed on every branch. Error "0" calls onSuccess. A
     * "-2" with a description shows a confirm dialog; confirming fetches a group through getVgno
     * and enters it. That path and other rejections call no listener method, while a what of 1,
     * another code or a null body calls onFailure.
     */
    public static void saveRedpackTmp(final Context mcontext, String gno, String amt, String pc, String remark, String locateNm, String lat, String lng,String distance,String adTips,String adUrl,final ActionCallbackListener<RedpackTmpResp> listener){
        String url=getSSL(mcontext)+ "/god/wxRp/saveRedpackTmpNew";
        RequestParams params = new RequestParams(url);
        if (!StringUtils.isEmpty(gno)){
            params.addBodyParameter("gno", gno);
        }
        if (!StringUtils.isEmpty(amt)) {
            params.addBodyParameter("amt", amt);
        }
        if (!StringUtils.isEmpty(pc)) {
            params.addBodyParameter("pc", pc);
        }
        if (!StringUtils.isEmpty(remark)) {
            params.addBodyParameter("remark", remark);
        }

        // 只有带地点名时才上传经纬度
        if (!StringUtils.isEmpty(locateNm)) {
            params.addBodyParameter("locateNm", locateNm);
            if (!StringUtils.isEmpty(lat)){
                params.addBodyParameter("lat", lat);
            }
            if (!StringUtils.isEmpty(lng)){
                params.addBodyParameter("lng", lng);
            }
        }

        if (!StringUtils.isEmpty(distance)){
            params.addBodyParameter("distance", distance);
        }

        if (!StringUtils.isEmpty(adTips)){
            params.addBodyParameter("adTips", adTips);
        }

        if (!StringUtils.isEmpty(adUrl)){
            params.addBodyParameter("adUrl", adUrl);
        }
        DialogUtils.showProgressWithContent("", mcontext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpackTmpResp resp = RedpackTmpResp.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                                DialogUtils.disProgress("");
                                listener.onSuccess(resp);
                            }else {
                                DialogUtils.disProgress("");
                                if ("-2".equals(resp.getError())&&resp.getError_description()!=null&&resp.getError_description().length()>0) {
                                    DialogUtils.showConfirmDialog(mcontext, resp.getError_description(), false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.myDialog.dismiss();

                                            // 获取群后进入该群
                                            LoadChatDataUtils.getVgno(mcontext,new ActionCallbackListener<SyLR>() {
                                                @Override
                                                public void onSuccess(SyLR data) {
                                                    enterRoom(mcontext,data.getGno(),null);
                                                }

                                                @Override
                                                public void onFailure(String errorEvent, String message) {

                                                }
                                            });
                                        }
                                    }, null, "申请开通");

                                }else {
                                    LoadFuncUtils.showNetTip(mcontext, null);
                                }
                            }
                            break;
                        case 1:
                            DialogUtils.disProgress("");
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,mcontext);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:
                            DialogUtils.disProgress("");
                            listener.onFailure(null,null);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }else {
                    listener.onFailure(null,null);
                    DialogUtils.disProgress("");
                }
            }

        }, null, null);
    }


    /**
     * 金额计算接口
     */
    public static void calcTwAmt(final Context context, String isWakeup,String tp,String ext,String gno, final ActionCallbackListener<calcTwAmtResp> listener) {
        // Posts gno, isWakeup, tp and ext to calcTwAmt behind the "calcTwAmt" dialog. Error "0"
        // calls onSuccess, other errors only show LoadFuncUtils.showNetTip, and a what of 1 calls
        // onFailure and handleSyMessage.
        String url=getSSL(context)+ "/god/order/v2/calcTwAmt";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("isWakeup", isWakeup);
        params.addBodyParameter("tp", tp);
        params.addBodyParameter("ext", ext);
        DialogUtils.showProgress("calcTwAmt", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("calcTwAmt");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            calcTwAmtResp resp = calcTwAmtResp.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                                listener.onSuccess(resp);
                            }else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }

        }, null, null);
    }

    /**
     * 获取红包链接信息
     */
    public static void getTwRedLink(final Context context, String mid, final ActionCallbackListener<TwRedLinkResp> listener){
        // Posts mid to notifyContent/getExt. Error "0" calls onSuccess; any other error is silent,
        // with neither a tip nor a callback. A what of 1 calls onFailure and handleSyMessage, then
        // shows the tip.
        String url=getSSL(context)+ "/god/notifyContent/getExt";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mid", mid);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            TwRedLinkResp resp = TwRedLinkResp.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                               listener.onSuccess(resp);
                            }
                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }

        }, null, null);
    }

    /**
     * 获取红包内容
     * @param isOpenDoor 为空时不上传
     */
    public static void getTwContent(final Context context, String mid, String isOpenDoor,final ActionCallbackListener<TwContentResp> listener){
        // Error "0" calls onSuccess. Every other reply with a body, a what of 1 included, calls
        // onFailure(null, null) without handleSyMessage; a null body calls nothing.
        String url=getSSL(context)+ "/god/notifyContent/getTwContent";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mid", mid);
        if (isOpenDoor!=null){
            params.addBodyParameter("isOpenDoor", isOpenDoor);
        }

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Log.d("IjkplayerAct","====="+msg.obj.toString());
                            TwContentResp resp = TwContentResp.fromJson(msg.obj.toString());
                            if ("0".equals(resp.getError())){
                                listener.onSuccess(resp);
                            }else {

                                listener.onFailure(null,null);
                            }
                            break;
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }
            }

        }, null, null);
    }


    /**
     * 获取群信息并保存到本地
     */
    public static void getVgno(final Context context, final ActionCallbackListener<SyLR> listener){
        // Posts to getCtGp with no parameters. Error "0" saves the returned group with saveSyGp,
        // whether or not it is already stored, then calls onSuccess. Other errors only show
        // LoadFuncUtils.showNetTip. saveRedpackTmp enters the returned group by its gno.
        String url=getSSL(context)+ "/god/friend/getCtGp";
        RequestParams params = new RequestParams(url);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            SyLR groupInfo = SyLR.fromJson(msg.obj.toString());
                            if ("0".equals(groupInfo.getError())) {
                                GpDao.saveSyGp(ViewHolderUtils.getDb(), groupInfo);
                                listener.onSuccess(groupInfo);
                            }else {
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * 获取红包详情，回调是否已全部领取
     */
    public static void getRedpDetail(final Context context, String rpId, final ActionCallbackListener<Boolean> listener){
        // Always answers through onSuccess, never onFailure. The answer is true only for error "0"
        // with getOpenCnt() equal to getTotalCnt(), and false for everything else, a what of 1 and
        // a null body included. Example: 5 of 5 gives true, 4 of 5 gives false.
        String url=getSSL(context)+ "/god/wxRp/get";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("rpId",rpId);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            RedpDetailResp resq= RedpDetailResp.fromJson(msg.obj.toString());
                            if ("0".equals(resq.getError())){
                                if (resq.getOpenCnt()==resq.getTotalCnt()) {
                                    listener.onSuccess(true);
                                }else {
                                    listener.onSuccess(false);
                                }
                            }else {
                                listener.onSuccess(false);
                            }
                            break;
                        default:
                            listener.onSuccess(false);
                            break;
                    }
                }else {
                    listener.onSuccess(false);
                }
            }
        }, null, null);
    }

    /**
     * 重新发送红包
     */
    public static void reSendRedp(final Context context, String rpId,final String gno) {
        // Posts rpId to saveRedpackTmpReSend. On error "0", the reply's own rpId, not the one
        // passed in, goes to the getRedpOrder overload that opens the payment screen for gno. A
        // rejection shows its description in a dialog or the server-error toast, and other what
        // codes and null bodies toast.
        String url=getSSL(context)+ "/god/wxRp/saveRedpackTmpReSend";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("rpId",rpId);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpDetailResp resq= RedpDetailResp.fromJson(msg.obj.toString());
                            if (resq!=null&&"0".equals(resq.getError())){
                                LoadChatDataUtils.getRedpOrder(context,resq.getRpId(),gno);
                            }else {
                                String error_description=resq!=null?resq.getError_description():null;
                                if (error_description!=null){
                                    DialogUtils.showMessage(context,error_description);
                                }else {
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }

                            }
                            break;
                        default:
                            ToastUtil.show(context,context.getString(R.string.msg_err_server));

                            break;
                    }
                }else {
                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }


    /**
     * Fetches the pay order for rpId and opens PaymentChannelAct with it, flagged fromCharge "Y"
     * and unityuan "Y", with gno as fromRedpGno. Failures are ignored here; the listener overload
     * shows its own tip.
     */
    public static void getRedpOrder(final Context context, String rpId, final String gno) {
        LoadChatDataUtils.getRedpOrder(context, rpId, new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                Intent payIntent=new Intent(context, PaymentChannelAct.class);
                payIntent.putExtra("payData",data);
                payIntent.putExtra("fromCharge","Y");
                payIntent.putExtra("unityuan","Y");
                payIntent.putExtra("fromRedpGno",gno);
                context.startActivity(payIntent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    /**
     * 获取群功能
     */
    public static void getFuncData(final Context context,String gno, final ActionCallbackListener<GpFuncResp> listener){
        // Posts gno to redeem/getFunc. Only a parsed reply with error "0" calls onSuccess; every
        // other outcome, a null body included, calls onFailure(null, null), so the listener always
        // hears back once the handler runs.
        String url=getSSL(context)+ "/god/func/redeem/getFunc";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GpFuncResp resp = GpFuncResp.fromJson(msg.obj.toString());
                            if (resp!=null&&"0".equals(resp.getError())){
                               listener.onSuccess(resp);
                            }else {
                                listener.onFailure(null,null);
                            }
                            break;
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }else {
                    listener.onFailure(null,null);
                }
            }
        }, null, null);
    }

    /**
     * 获取群的活动功能数据
     */
    public static void getFuncActivityData(final Context context,String gno,final ActionCallbackListener<GpFuncResp> listener){
        // Same contract as getFuncData, against intercom/getFunc.
        String url=getSSL(context)+ "/god/intercom/getFunc";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("gno",gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GpFuncResp resp = GpFuncResp.fromJson(msg.obj.toString());
                            if (resp!=null&&"0".equals(resp.getError())){
                                listener.onSuccess(resp);
                            }else {
                                listener.onFailure(null,null);
                            }
                            break;
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }else {
                    listener.onFailure(null,null);
                }
            }
        }, null, null);
    }
    /**
     * Posts rpId to wxRp/open, adding lat, lng and isOpenDoor each only when non-null. Only error
     * "0" calls onSuccess, and every other outcome calls onFailure(null, null). Before that, a
     * "-2" with a description shows it in a dialog, other rejections toast, and a null body fails
     * silently.
     */
    public static void openWxRp(final Context context, String rpId, String lat, String lng, String isOpenDoor, final ActionCallbackListener<OpenWxRpResp> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/wxRp/open");
        params.addBodyParameter("rpId", rpId);
        if (lat != null)
            params.addBodyParameter("lat", lat);
        if (lng != null)
            params.addBodyParameter("lng", lng);
        if (isOpenDoor != null)
            params.addBodyParameter("isOpenDoor", isOpenDoor);
        DialogUtils.showProgress("openWxRp", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress();
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            OpenWxRpResp openWxRp = OpenWxRpResp.fromJson(msg.obj.toString());
                            if (openWxRp != null && "0".equals(openWxRp.getError())) {
                                listener.onSuccess(openWxRp);
                            } else {
                                if (openWxRp != null && "-2".equals(openWxRp.getError())) {
                                    if (!StringUtils.isEmpty(openWxRp.getError_description())) {
                                        DialogUtils.showMessage(context, openWxRp.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);
                                }
                            }


                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                            break;
                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    /**
     * Sends relId into gno through saveFunc with a new random UUID as mark on each call, so two
     * calls are two separate sends. Only error "0" reaches the listener. Rejections show the
     * description or a toast, and other what codes and null bodies toast, all without a callback.
     */
    public static void saveFuncData(final Context context, String gno, String relId, final ActionCallbackListener<BaseGMsg> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/saveFunc");
        params.addBodyParameter("relId", relId);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("mark", UUID.randomUUID().toString());
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            BaseGMsg baseGMsg = BaseGMsg.fromJson(msg.obj.toString());
                            if (baseGMsg != null && "0".equals(baseGMsg.getError())) {
                                listener.onSuccess(baseGMsg);
                            } else {
                                if (baseGMsg != null && !StringUtils.isEmpty(baseGMsg.getError_description())) {
                                    DialogUtils.showMessage(context, baseGMsg.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                    }
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);

    }

    /**
     * Does nothing without a network. Otherwise it calls JPushInterface.setSilenceTime with zero
     * start and end hours and minutes, stores STOP_PULL "Y" in the app cache, and posts to 395082
     * with the reply ignored. The cache value is written before the request and stays even if the
     * request fails.
     */
    public static void pushLimitAction(Context context, MyApp app) {
        if (NetUtils.isNetworkConnected(context)) {
            JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
            app.saveCache("STOP_PULL", "Y");
            RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/395082");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            }, null, null);

        }
    }

    /**
     * Posts the push registration to regPush/reg; hwAk is sent only when non-null, isMi and isVivo
     * always. A what of 0 ends it. Any other what, or a null body, sends the same request again at
     * once while app.doPushCnt is below 5, raising the counter after issuing it. The counter lives
     * on MyApp, is shared by every doPush call, including those from clearPush and dealError, and
     * is never reset here. Counting 0 to 5, that allows at most five retries in total.
     */
    public static void doPush(final Context context, final MyApp app, final String hwAk, final String isMi, final String isVivo) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/regPush/reg");
        if (hwAk != null)
            params.addBodyParameter("hwAk", hwAk);
        params.addBodyParameter("isMi", isMi);
        params.addBodyParameter("isVivo", isVivo);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            break;
                        default:
                            // retry registration a limited number of times
                            if (app.doPushCnt < 5) {
                                doPush(context, app, hwAk, isMi, isVivo);
                                app.doPushCnt++;
                            }


                            break;
                    }
                } else {
                    if (app.doPushCnt < 5) {
                        doPush(context, app, hwAk, isMi, isVivo);
                        app.doPushCnt++;
                    }
                }
            }


        }, null, null);
    }


    /**
     * Picks an ad image and records under AD_TIMEOUT_POP when one was returned. Later calls choose
     * a location code, pick an ad at random and store the current second when the pick has an
     * image. Any exception is logged and gives null.
     */
    public static AdData getAdData() {
        try {
            String timeStampStr = AppDao.getTimeStamp(ViewHolderUtils.getDb(), "AD_TIMEOUT_POP");
            Long lastTs = Long.valueOf(timeStampStr == null ? "0" : timeStampStr);
            Long sysTime = DateUtil.getSysTimeSecond();
            TimeStamp updateTs = new TimeStamp();
            updateTs.seturl("AD_TIMEOUT_POP");
            // A missing value reads as "0", so the first call stores "1" and returns null without
            // showing anything; the next call reads 1 and goes on.
            if (lastTs <= 0l) {
                updateTs.setLts("1");
                AppDao.saveTimeStamp(ViewHolderUtils.getDb(), updateTs);
                return null;
            }
            List<AdData> ads = null;
            String adcode = "ALL";
            LocationData local = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
            // The most specific non-empty location wins: city, then prov, then cty, otherwise
            // "ALL". A code with no ads falls back to the "ALL" list.
            if (local != null) {
                if (!TextUtils.isEmpty(local.getCity()))
                    adcode = local.getCity();
                else if (!TextUtils.isEmpty(local.getProv()))
                    adcode = local.getProv();
                else if (!TextUtils.isEmpty(local.getCty()))
                    adcode = local.getCty();
            }
            ads = SyGgDao.getAllAd(ViewHolderUtils.getDb(), adcode);
            if (ads == null || ads != null && ads.size() == 0)
                ads = SyGgDao.getAllAd(ViewHolderUtils.getDb(), "ALL");


            if (ads != null && ads.size() > 0) {
                // The index runs from 0 to size - 1. A pick with no image is replaced by
                // SyGgDao.getAd for "ALL", which is accepted whenever its image is non-null.
                Random rand = new Random();
                int id = rand.nextInt(ads.size());
                AdData imgAd = ads.get(id);
                if (imgAd == null || StringUtils.isEmpty(imgAd.getImg())) {

                    imgAd = SyGgDao.getAd(ViewHolderUtils.getDb(), "ALL");
                }
                // Only a returned ad updates the stored time; when nothing usable is found, the
                // stored value stays as it was.
                if (imgAd != null && imgAd.getImg() != null) {
                    updateTs.setLts(String.valueOf(sysTime));
                    AppDao.saveTimeStamp(ViewHolderUtils.getDb(), updateTs);
                    return imgAd;
                }

            }
        } catch (Exception e) {
            Log.i("===1", "", e);
        }

        return null;
    }

    /**
     * Posts gno to intercom/getBannerUrl. Only a parsed reply with error "0" calls onSuccess;
     * every other outcome, a null body included, calls onFailure(null, null).
     */
    public static void getGpAdData(final Context context, String gno, final ActionCallbackListener<GpTopModel> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/intercom/getBannerUrl");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GpTopModel gpTopModel = GpTopModel.fromJson(msg.obj.toString());
                            if (gpTopModel != null && "0".equals(gpTopModel.getError())) {
                                listener.onSuccess(gpTopModel);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }

    /**
     * 更新消息免打扰设置
     */
    public static void updateDisturb(final Context context, String gno, final ActionCallbackListener<EntityData> listener) {
        // Posts gno to noDisturb. Error "0" shows a fixed notice in a dialog, then calls
        // onSuccess. A rejection shows its description or a toast with no callback. A what of 1
        // calls onFailure, and no network shows msg_err_600 and calls onFailure.
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/god/groupLiveRoom/noDisturb");
            params.addBodyParameter("gno", gno);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData entityData = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(entityData.getError())) {
                                    DialogUtils.showMessage(context,"本群已设置成勿扰模式，下次进群自动取消勿扰模式。");
                                    listener.onSuccess(entityData);
                                } else {
                                    if (!StringUtils.isEmpty(entityData.getError_description())) {
                                        DialogUtils.showMessage(context, entityData.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }

                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }


    /**
     * Posts gno and oid to getIsolationSt and passes the parsed model to onSuccess without
     * checking its error or whether parsing gave null. A what other than 0, or no network, calls
     * onFailure; a null body calls nothing.
     */
    public static void getIsolationSt(final Context context, String gno,String oid, final ActionCallbackListener<IsolationModel> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/god/groupLiveRoom/getIsolationSt");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oid", oid);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                IsolationModel data = IsolationModel.fromJson(msg.obj.toString());
                                listener.onSuccess(data);
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

    /**
     * Posts gno, oid and st to usrIsolation. Error "0" calls onSuccess. A rejection shows its
     * description in a confirm dialog, or a toast, then calls onFailure. Other what codes also
     * fail, and no network fails with msg_err_600.
     */
    public static void usrIsolation(final Context context, String gno,String oid,String st, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/god/groupLiveRoom/usrIsolation");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oid", oid);
            params.addBodyParameter("st", st);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(data.getError())) {
                                    listener.onSuccess(data);
                                } else {
                                    if (!StringUtils.isEmpty(data.getError_description())) {
                                        DialogUtils.showConfirmDialog(context, data.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }



    /**
     * Posts gno to msgRefreshed with no dialog. Only error "0" calls onSuccess; any other reply,
     * or no network, calls onFailure without a message, and a null body calls nothing.
     */
    public static void msgRefreshed(final Context context, String gno, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/god/groupLiveRoom/msgRefreshed");
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(data.getError())) {
                                    listener.onSuccess(data);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }

    /**
     * 获取单次门锁开锁密码
     */
    public static void getDoorPw(final Context context, String gno,String lId, final ActionCallbackListener<DoorPwModel> listener) {
        // Posts gno and lId to genTmpOpenPwd without a network check. Only a parsed reply with
        // error "0" calls onSuccess; everything else calls onFailure(null, null).
        RequestParams params = new RequestParams(getSSL(context) + "/god/intercom/genTmpOpenPwd");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("lId", lId);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            DoorPwModel doorPwModel = DoorPwModel.fromJson(msg.obj.toString());
                            if (doorPwModel != null && "0".equals(doorPwModel.getError())) {
                                listener.onSuccess(doorPwModel);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }


    /**
     * Posts gno to adminGroupMsgGet and passes getMsgs() to onSuccess on error "0"; unlike the
     * load methods, nothing is stored. Rejections and unparsed replies only toast. A what of 1
     * calls onFailure and handleSyMessage, and no network shows a dialog with no callback.
     */
    public static void getChatNoti(final Context context,String gno, final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            StringBuffer url = new StringBuffer(context.getString(R.string.http_service_url));
            url.append("/god/groupMsg/adminGroupMsgGet");

            RequestParams params = new RequestParams(url.toString());
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GMsgResp gMsgResp = GMsgResp.fromJson(msg.obj.toString());
                                Log.i("LoadChatDataUtils", "获取消息=" + msg.obj.toString());
                                if (gMsgResp != null) {
                                    if ("0".equals(gMsgResp.getError())) {
                                        listener.onSuccess(gMsgResp.getMsgs());
                                    } else if ("-1".equals(gMsgResp.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }

                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg,context);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }

    }


    /**
     * Chains qjAddFri and jionInSingleChat. Once the friend is added, it starts
     * FriendsReceiveService, then opens the one-to-one chat with no sourceGno. A failure at either
     * step reaches the listener as onFailure(null, null), so the original codes are lost.
     */
    public static void createSingleChat(final Context context,final String  oid,final ActionCallbackListener<SyLR> listener){
        qjAddFri(context, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                Intent intent = new Intent(context, FriendsReceiveService.class);
                context.startService(intent);

                jionInSingleChat(context, oid, null, new ActionCallbackListener<SyLR>() {
                    @Override
                    public void onSuccess(SyLR data) {
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        listener.onFailure(null,null);
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String message) {
                listener.onFailure(null,null);
            }
        });
    }

    /**
     * Posts gno and sourceGno to saveIntercomAddfdText. A what-0 reply is parsed and logged, and
     * the listener is not called. A what of 1 calls onFailure and handleSyMessage, and no network
     * shows a dialog.
     */
    public static void saveIntercomAddfdText(final Context context, String gno,String sourceGno, final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            StringBuffer url = new StringBuffer(context.getString(R.string.http_service_url));
            url.append("/god/intercom/saveIntercomAddfdText");

            RequestParams params = new RequestParams(url.toString());
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("sourceGno", sourceGno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:

                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                Log.i("LoadChatDataUtils", "获取消息=" + msg.obj.toString());

                                break;
                            case 1:
                                listener.onFailure(null, null);
                                handleSyMessage(msg,context);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }

    }

    /**
     * 上报视频流畅时间
     */
    public static void videoTimeLog(final Context context, String gno, String mid, String sec, final ActionCallbackListener<EntityData> listener) {
        // Posts gno, mid and sec as text, with no network check or dialog. Only a parsed reply
        // with error "0" calls onSuccess; every other outcome calls onFailure(null, null).
        RequestParams params = new RequestParams(getSSL(context) + "/god/intercom/videoTimeLog");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("sec", sec);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData entityData = EntityData.fromJson(msg.obj.toString());
                            if (entityData != null && "0".equals(entityData.getError())) {
                                listener.onSuccess(entityData);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }

    /**
     * Posts gno to getGroupMsgMarket and passes the whole GMsgResp to onSuccess on error "0";
     * every other outcome calls onFailure(null, null). Nothing is stored.
     */
    public static void getGroupMsgMarket(final Context context, String gno,  final ActionCallbackListener<GMsgResp> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/getGroupMsgMarket");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GMsgResp gMsgResp = GMsgResp.fromJson(msg.obj.toString());
                            if (gMsgResp != null && "0".equals(gMsgResp.getError())) {
                                listener.onSuccess(gMsgResp);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            listener.onFailure(null, null);
                            break;

                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }

    /**
     * 记录服务记录（账单）的订单
     *
     * @param recId 服务记录标识
     */
    public static void getBillOrder(final Context context, String recId, final ActionCallbackListener<Payment> listener) {
        // Fails at once with msg_err_600 when offline. Otherwise it posts recId to
        // saveServRecOrder behind a dialog. Error "0" calls onSuccess; any other reply shows the
        // description in a dialog, or a toast, then calls onFailure. Any what other than 0, and a
        // null body, also toast and fail, so the listener always hears back.
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            return;
        }
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/saveServRecOrder");
        params.addBodyParameter("recId", recId);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            Payment fr = Payment.fromJson(info);
                            if ("0".equals(fr.getError())) {
                                listener.onSuccess(fr);
                            } else {
                                if (!StringUtils.isEmpty(fr.getError_description())) {
                                    DialogUtils.showMessage(context, fr.getError_description());
                                } else
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                    }
                } else {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }


    /**
     * 贵族添加群成员
     *
     * @param gno gpCode
     */
    public static void getVipAddUser(final Context context, String gno, final ActionCallbackListener<VipAddUserModel> listener) {
        // Posts gno to getVipAddUser and logs the raw body. Error "0" calls onSuccess; a rejection
        // shows its description in a confirm dialog, or a toast, then calls onFailure. Other what
        // codes and no network fail too, the latter with msg_err_600. A null body ends with no
        // callback.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/groupLiveRoom/getVipAddUser");
            params.addBodyParameter("gno", gno);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.d("===44===", String.valueOf(msg.obj));
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String resp = msg.obj.toString();
                                VipAddUserModel resultResp = VipAddUserModel.fromJson(resp);
                                if ("0".equals(resultResp.getError())) {
                                    listener.onSuccess(resultResp);
                                } else {
                                    if (!StringUtils.isEmpty(resultResp.getError_description())) {
                                        DialogUtils.showConfirmDialog(context, resultResp.getError_description());
                                    } else
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

    /**
     * 保存添加好友订单
     */
    public static void saveAddFriendOrder(final Context context, String gno, String addOpenId, String amount, final ActionCallbackListener<AddFriendOrderResp> listener) {
        // Same reply handling as getVipAddUser, posting gno, addOpenId and amount as text to
        // saveAddFriendOrder.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/saveAddFriendOrder");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("addOpenId", addOpenId);
            params.addBodyParameter("amount", amount);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String resp = msg.obj.toString();
                                AddFriendOrderResp resultResp = AddFriendOrderResp.fromJson(resp);
                                if ("0".equals(resultResp.getError())) {
                                    listener.onSuccess(resultResp);
                                } else {
                                    if (!StringUtils.isEmpty(resultResp.getError_description())) {
                                        DialogUtils.showConfirmDialog(context, resultResp.getError_description());
                                    } else
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

    /**
     * 记录押金订单
     *
     * @param depositId 押金订单标识
     */
    public static void saveDepositOrder(final Context context, String depositId, final ActionCallbackListener<Payment> listener) {
        // Same flow as getBillOrder, posting depositId to saveDepositOrder.
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            return;
        }
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/saveDepositOrder");
        params.addBodyParameter("depositId", depositId);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            Payment fr = Payment.fromJson(info);
                            if ("0".equals(fr.getError())) {
                                listener.onSuccess(fr);
                            } else {
                                if (!StringUtils.isEmpty(fr.getError_description())) {
                                    DialogUtils.showMessage(context, fr.getError_description());
                                } else
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                    }
                } else {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }


    /**
     * 查询vGno的状态
     */
    public static void getVGstatus(final Context context, String vGno, final ActionCallbackListener<VGstatusModel> listener) {
        // Same reply handling as getBillOrder, posting vGno to getVGstatus, but without a progress
        // dialog.
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            return;
        }
        RequestParams params = new RequestParams(getSSL(context) + "/god/friend/getVGstatus");
        params.addBodyParameter("vGno", vGno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            VGstatusModel fr = VGstatusModel.fromJson(info);
                            if ("0".equals(fr.getError())) {
                                listener.onSuccess(fr);
                            } else {
                                if (!StringUtils.isEmpty(fr.getError_description())) {
                                    DialogUtils.showMessage(context, fr.getError_description());
                                } else
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                    }
                } else {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        }, null, null);
    }

    /**
     * 扫描用户二维码
     *
     * @param targetOid 扫描的二维码上的OID
     */
    public static void scanUsrQrCode(final Context context, String targetOid, final ActionCallbackListener<ScanUsrQrModel> listener) {
        // Posts targetOid, when non-null, to scanUsrQrCode without a network check. Error "0"
        // calls onSuccess. "-1" and "-2" toast the server's description, or the server-error text
        // when it is null, and fail. Any other code or what value also fails; only a null body
        // gives no callback.
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/usr/scanUsrQrCode");
        if (targetOid != null)
            params.addBodyParameter("targetOid", targetOid);
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            ScanUsrQrModel fr = ScanUsrQrModel.fromJson(info);
                            if ("0".equals(fr.getError())) {
                                listener.onSuccess(fr);
                            } else if ("-1".equals(fr.getError())) {
                                if (fr.getError_description() != null) {
                                    ToastUtil.show(context, fr.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                listener.onFailure(null, null);
                            } else if ("-2".equals(fr.getError())) {
                                if (fr.getError_description() != null) {
                                    ToastUtil.show(context, fr.getError_description());
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                listener.onFailure(null, null);
                            }else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);
    }


    /**
     * 创建付款订单
     */
    public static void getFeeOrder(final Context context, String toPayId, final ActionCallbackListener<Payment> listener) {
        // Returns without a callback while isLoading is true. Every guarded method shares that
        // flag, so an unrelated request in flight, such as an enterRoom join, also blocks this
        // one. The Payment goes to onSuccess unchecked and may be null or a rejection. A what of 1
        // calls onFailure, while other codes and null bodies call nothing. The flag is cleared
        // after any reply.
        if (isLoading)
            return;
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/saveToPayOrder");
        params.addBodyParameter("toPayId", toPayId);
        DialogUtils.showProgress("", context, "", false);
        isLoading = true;
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            Payment fr = Payment.fromJson(info);
                            listener.onSuccess(fr);
                            break;
                        case 1:
                            listener.onFailure(null, null);
                    }
                }
                isLoading = false;
            }
        }, null, null);
    }


    /**
     * 添加好友
     */
    public static void gpbAddDKUser(final Context context, String addOpenId, final ActionCallbackListener<VipAddUserModel> listener) {
        // Same reply handling as getVipAddUser, posting addOpenId to gpbAddDKUser.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/friend/gpbAddDKUser");
            params.addBodyParameter("addOpenId", addOpenId);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.d("===44===", String.valueOf(msg.obj));
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String resp = msg.obj.toString();
                                VipAddUserModel resultResp = VipAddUserModel.fromJson(resp);
                                if ("0".equals(resultResp.getError())) {
                                    listener.onSuccess(resultResp);
                                } else {
                                    if (!StringUtils.isEmpty(resultResp.getError_description())) {
                                        DialogUtils.showConfirmDialog(context, resultResp.getError_description());
                                    } else
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);
        }
    }

    /**
     * 向群会话发送商品
     */
    public static void sendProdToGroup(final Context context, String prodId, String gno, String mark, final ActionCallbackListener<GMsg> listener) {
        // Posts prodId, gno and mark to sendProd under the same silent isLoading guard as
        // getFeeOrder. Error "0" calls onSuccess. A rejection shows its description in a confirm
        // dialog, or a toast, and fails; a what of 1 toasts and fails. Other codes and null bodies
        // call nothing, and the flag clears after any reply.
        if (isLoading)
            return;
        RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/sendProd");
        params.addBodyParameter("prodId", prodId);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("mark", mark);
        DialogUtils.showProgress("", context, "", false);
        isLoading = true;
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            GMsg fr = GMsg.fromJson(info);
                            if ("0".equals(fr.getError())) {
                                listener.onSuccess(fr);
                            } else {
                                if (!StringUtils.isEmpty(fr.getError_description())) {
                                    DialogUtils.showConfirmDialog(context, fr.getError_description());
                                } else
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                            }
                            break;
                        case 1:
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            listener.onFailure(null, null);
                            break;
                    }
                }
                isLoading = false;
            }
        }, null, null);
    }


    /**
     * 分享消息到群会话
     *
     * @param gno            群会话编号
     * @param mid            消息编号
     */
    public static void shareMsgToGp(final Context context, String gno, String mid, final ActionCallbackListener<GMsg> listener) {
        // Uses the same 526091 request as shareToSq, but stores nothing and sends no broadcast:
        // error "0" only calls onSuccess. A rejection or unparsed reply fails with a message. No
        // network shows the server-error text with no callback.
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("", context, "", false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/526091");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("mid", mid);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String info = msg.obj.toString();
                                GMsg fr = GMsg.fromJson(info);
                                if (fr != null) {
                                    if ("0".equals(fr.getError())) {
                                        listener.onSuccess(fr);
                                    } else {
                                        if (fr.getError_description() != null) {
                                            DialogUtils.showMessage(context, fr.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                        listener.onFailure(null, null);
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            // A failed request, like any other what code, shows the server error.
                            // These, and a null body, end with neither callback.
                            default:
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 检测群聊会话是否被封禁
     *
     * @param gno               群聊会话编号
     */
    public static void checkGpForbidden(final Context context, String gno, final ActionCallbackListener<GroupForbidden> listener) {
        // Posts gno to 118338, the endpoint getTipTask uses, but on the http_service_url base and
        // without advert or location. Any parsed reply, possibly null, goes to onSuccess. Other
        // what codes, a null body and no network give no callback; no network also shows a
        // server-error toast.
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("", context, "", false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/118338");
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String info = msg.obj.toString();
                                GroupForbidden fr = GroupForbidden.fromJson(info);
                                listener.onSuccess(fr);
                                break;
                            default:
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 发送好友（用户）名片到群会话
     */
    public static void shareCardToGp(final Context context, String oid, String gno, final ActionCallbackListener<GMsg> listener) {
        // Posts oid and gno to 555993 and passes the parsed GMsg to onSuccess unchecked. Other
        // what codes and null bodies end without a callback, and no network toasts the
        // server-error text.
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("", context, "", false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/555993");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oid", oid);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String info = msg.obj.toString();
                                GMsg fr = GMsg.fromJson(info);
                                listener.onSuccess(fr);
                                break;
                            default:
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 发送群名片到群
     */
    public static void shareGpCard(final Context context, String fGno, String tGno, final ActionCallbackListener<GMsg> listener) {
        // Same contract as shareCardToGp, posting fGno and tGno to 723327 on the http_service_url
        // base; shareLRtoGroup sends the same pair to a different endpoint through getSSL.
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("", context, "", false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/723327");
            params.addBodyParameter("fGno", fGno);
            params.addBodyParameter("tGno", tGno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String info = msg.obj.toString();
                                GMsg fr = GMsg.fromJson(info);
                                listener.onSuccess(fr);
                                break;
                            default:
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 分享到群（群号）
     */
    public static void shareToGp(final Context context, String gno, String sid, final ActionCallbackListener<GMsg> listener) {
        // Same contract as shareCardToGp, posting gno and sid to 276522.
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("", context, "", false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/276522");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("sid", sid);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String info = msg.obj.toString();
                                GMsg fr = GMsg.fromJson(info);
                                listener.onSuccess(fr);
                                break;
                            default:
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 创建好友聊天对象
     */
    public static void createFriendChat(final Context context, String oids, final ActionCallbackListener<SyLR> listener) {
        // Posts the caller's oids string to 136329, the request jionInSingleChat builds as open
        // id, "##", then oid. The parsed SyLR goes to onSuccess unchecked. Nothing is saved and no
        // screen opens, and other what codes and null bodies give no callback.
        if (NetUtils.isNetworkConnected(context)) {
            DialogUtils.showProgress("", context, "", false);
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/group/136329");
            params.addBodyParameter("oids", oids);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String info = msg.obj.toString();
                                SyLR lr = SyLR.fromJson(info);
                                listener.onSuccess(lr);
                                break;
                            default:
                        }
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }}
