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

public class LoadChatDataUtils {

    public static final String AD_TIMEOUT = "AD_TIMEOUT_POP";
    private static final String TAG = "LoadChatDataUtils";

    private static String ssl = null;

    /**
     * 网络连接防止重复点击
     */
    public static boolean isLoading = false;


    /**
     * The base URL is read from resources on the first call and reused afterwards. Later calls
     * ignore their context.
     */
    public static String getSSL(Context context) {
        if (ssl == null) {
            ssl = context.getResources().getString(R.string.http_ssl_service_url);
        }
        return ssl;
    }


    /**
     * Ownership is checked against the openId stored by LoginDao. Admin rights are checked against
     * loginUser's uoid. When groupAdminList is non-null, loginUser must not be null.
     */
    public static boolean isAdminHandler(SyLR group, List<String> groupAdminList, LoginUser loginUser) {
        String myOpenId = LoginDao.getOpenId(ViewHolderUtils.getDb());

        //群主是我自己
        if (group != null && group.getOid() != null && myOpenId != null && myOpenId.equals(group.getOid())) {
            return true;
        } else {
            boolean isAdmin = false;
            // A null list or a null uoid means not an admin.
            if (groupAdminList != null && loginUser.getUoid() != null) {
                if (groupAdminList.contains(loginUser.getUoid())) {
                    isAdmin = true;
                }
            }
            return isAdmin;
        }
    }


    /**
     * Writes an open session row: start is now, end is 0, and the date is today's GMT yyyyMMdd
     * parsed as a long. There is one date value per GMT day, which saveEndActionTime uses to find
     * the row again. Like saveEndActionTime, this needs a Looper on the calling thread.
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
     * Posts to a Handler on the calling thread's Looper, so this must be called from a thread that
     * has one. The lookup and save run later on that same thread, not in the background.
     */
    public static void saveEndActionTime(final String gno) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Date day = new Date();
                long date = Long.valueOf(FormatUitl.getDate_yyyyMMdd_GMT(day));
                LogLiving logLiving = LogLivingDao.findCurrent(ViewHolderUtils.getDb(), date, gno);
                // With no open record for today, or one whose start stamp is not positive, a fresh
                // record is written whose end is its start plus 5 * 60 = 300 in the stamp's units.
                // A stamp of 1000 gives an end of 1300.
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
     * fGno is sent only when non-null, and tGno only when non-empty. Both rapid-click guards
     * apply: the isLoading flag and the progress dialog tagged "justLoading".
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

                String tag = "justLoading";                //防止多次连续点击的问题
                DialogUtils.showProgress(tag, context, "", false);

                HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:

                                    String result = msg.obj.toString();
                                    // On error "0", the receive service is started for the gno in
                                    // the server's reply, not for tGno. The original msgType is
                                    // passed on as "msgTp".
                                    GMsg gMsg = GMsg.fromJson(result);
                                    if (gMsg != null) {
                                        if ("0".equals(gMsg.getError())) {
                                            String gNo = gMsg.getGno();

                                            Intent intent = new Intent();
                                            intent.setClass(context, GroupMsgReceiveService.class);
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
                                // A failure reply reaches the listener without a toast.
                                case 1:
                                    listener.onFailure(null, null);
                                    break;
                            }
                        }
                        isLoading = false;
                    }
                }, null, null);
            } else {
                isLoading = false;
                DialogUtils.disProgress("justLoading");
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
            }
        } else {
            isLoading = false;
            DialogUtils.disProgress("justLoading");
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Owners and members leave through different endpoints, chosen by amIOwner. The listener is
     * only called on success. A server error or an unparsable reply only shows a toast.
     */
    public static void exitGp(final Context context, boolean amIOwner, final String gno, final ActionCallbackListener<EntityData> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
                String url = null;
                // Only the endpoint differs. Both paths send the same "gno" body parameter.
                if (amIOwner) {
                    url = getSSL(context) + "/god/group/331521";
                } else {
                    url = getSSL(context) + "/god/group/175288";
                }

                RequestParams requestParams = new RequestParams(url);
                // A null gno is not sent at all, rather than sent as an empty parameter.
                if (gno != null) {
                    requestParams.addBodyParameter("gno", gno);
                }

                String tag = "exitGp";                //防止多次连续点击的问题
                DialogUtils.showProgress(tag, context, "", false);

                HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // Dismissed before the reply is inspected, so every response path closes
                        // the progress dialog.
                        DialogUtils.disProgress(tag);

                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:

                                    String result = msg.obj.toString();
                                    EntityData record = EntityData.fromJson(result);
                                    if (record != null) {
                                        if ("0".equals(record.getError())) {
                                            // The deletion runs on the HttpUtil executor, so
                                            // listener.onSuccess can be called before the group
                                            // and its messages are gone from the database.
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
     * Deletes the group row, then its messages, and only then broadcasts ACTION_GP_DELETE.
     * Receivers that reload from the database therefore see the group already removed.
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
     * Content "25" maps to "sq". Anything else, including null, maps to "gp". The catch means a
     * null chJt is ignored rather than thrown.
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
     * Returns silently if another request is in flight, with no toast and no callback. The parsed
     * Payment is passed on as is, so the listener must handle null or an error field itself.
     */
    public static void didGroupPaymentOrder(final Context context, final String gno, final ActionCallbackListener<Payment> listener) {
        if (isLoading)
            return;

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
     * Posts to the same endpoint as exitGp uses for an owner. On a reply with what == 0, the local
     * group and its messages are deleted on the handler thread and ACTION_GP_DELETE is broadcast.
     * The error field of the response is not checked first.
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

                // The tag dismissed here is "exitGp", not "didNotPay".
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
                    // A reply with a null msg.obj shows a server-error toast and no callback.
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
                isLoading = false;
            }
        }, null, null);
    }




    /**
     * A group already stored locally is opened without any network call. Otherwise the server is
     * asked to add the current user's openId (fav "N"), and the room opens only when the reply's
     * error is "0".
     */
    public static void enterRoom(Context context, String gno, String gnoAd) {

        // The group is opened from the local row. The hide-update broadcast is sent after the
        // screen has been started.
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
            if (NetUtils.isNetworkConnected(context)) {
                if (!isLoading) {
                    isLoading = true;
                    String url = getSSL(context) + "/god/group/973538";
                    RequestParams params = new RequestParams(url);
                    params.addBodyParameter("gno", gno);
                    // The user to add is identified by the openId stored locally, not by a caller
                    // argument.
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

                                        // The reply is saved with gpTp "70" only if no local row
                                        // exists for the returned gno. An existing row is left
                                        // untouched.
                                        if ("0".equals(record.getError())) {
                                            SyLR record2 = GpDao.getSyGp(ViewHolderUtils.getDb(), record.getGno());

                                            record.setGpTp("70");
                                            if (record2 == null) {
                                                GpDao.saveSyGp(ViewHolderUtils.getDb(), record);
                                            }

                                            // Both broadcasts go out before the chat screen
                                            // starts, so lists are refreshed when the user comes
                                            // back.
                                            Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                            intent.putExtra("gno", record.getGno());
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                            Intent intentExitGp = new Intent("ACTION_GP_UPDATE");
                                            intentExitGp.putExtra("gno", record.getGno());
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentExitGp);

                                            // Tp "25" opens ChatAct. Every other type opens
                                            // GroupChatAct, and only GroupChatAct receives gnoAd
                                            // as "sourceGno".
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
     * Always asks the server, even when the group is already stored locally. It does not check
     * isLoading before sending. On success the record is saved with gpTp "60" and isShowList "N".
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

                                    record.setGpTp("60");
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
     * The broadcast is sent before the screen is opened. The caller's listener is only notified
     * when the group is already stored locally. For a new group, addToLiveRoom gets an empty
     * listener, so the caller hears nothing.
     */
    public static void enterRoomWithListener(Context context, String gno, ActionCallbackListener<SyLR> listener) {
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
            addToLiveRoom(context, gno, false, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }


    /**
     * The local lookup uses both gno and bt. In the local path the listener is called
     * unconditionally, so it must not be null there.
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
            // The caller's listener is not passed on here. Only the local path reports back.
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

}
