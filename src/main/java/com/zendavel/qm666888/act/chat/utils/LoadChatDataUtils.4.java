package com.zendavel.qm666888.act.chat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.DraftMsgDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.goods.SyGoodsPayInfoModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.liveroom.LRoomResp;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.GroupMsgSinglePicCommitService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.util.Date;
import java.util.List;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static helpers for sending and loading chat data. Each HTTP response arrives in the
 * handleMessage of the Handler passed to HttpUtil; what 0 carries the response JSON in obj.
 */
public class LoadChatDataUtils {
    /**
     * While true, loadGoodsData sends no request and shows the network-error toast.
     */
    public static boolean isLoading = false;

    /**
     * The timestamp is stored as a string under the request url, so each url keeps one latest
     * value.
     */
    public static void saveGpMsgMaxTime(String url, long lts) {
        TimeStamp timeStamp = new TimeStamp();
        timeStamp.seturl(url);
        timeStamp.setLts(String.valueOf(lts));
        AppDao.saveTimeStamp(ViewHolderUtils.getDb(), timeStamp);
    }

    public static void sendTextMsg(final Context context, final String text, final String gno, final String msgType, Contact contact, String senderOid, final GMsg tempMsg) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/133865");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("text", text);
            // The contact's oid takes precedence over senderOid; if both are null no aoid is sent.
            if (contact != null && contact.getOid() != null) {
                params.addBodyParameter("aoid", contact.getOid());
            } else if (senderOid != null) {
                params.addBodyParameter("aoid", senderOid);
            }
            // The mark is "tmpMid_" followed by the current epoch milliseconds.
            String mark = "tmpMid_" + new Date().getTime();
            if (mark != null) {
                params.addBodyParameter("mark", mark);
            }
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // A null obj or what 1 leaves the temp message as it is and sends no
                    // broadcast.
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
                                        // The temp row is removed only after the server copy is
                                        // saved, and only when it has a tmpid.
                                        if (tempMsg != null && tempMsg.getTmpid() != null) {
                                            MsgDao.delTempMsg(ViewHolderUtils.getDb(), tempMsg.getTmpid());
                                        }
                                        DraftMsgDao.deleteDraft(ViewHolderUtils.getDb(), gno);
                                        // The action string ends with a space, and receivers must
                                        // register exactly the same string, space included, or
                                        // they will not get this broadcast.
                                        Intent intent = new Intent("ACTION_GP_UPDATE_DRAFT ");
                                        intent.putExtra("gno", gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        // The action name has the group number appended, so only
                                        // receivers registered for this gno are refreshed.
                                        Intent intent_JPush = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_JPush);
                                        Intent intent1 = new Intent("ACTION_GP_UPDATE_FINISH");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                    } else {
                                        // On a server error the temp message is deleted and saved
                                        // again with isCommitting "N". It stays in the list,
                                        // marked as no longer sending. tempMsg must not be null on
                                        // this path.
                                        MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), tempMsg.getTmpid());
                                        tempMsg.setIsCommitting("N");
                                        MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tempMsg);
                                        Intent intent1 = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tempMsg.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                                        // Both branches show the same toast; only -1 also logs the
                                        // server's description.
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
                                break;
                        }
                    }

                }
            }, null, null);
        } else {
            // Offline the message is never posted; the temp row is rewritten as not committing,
            // the same as on a server error. tempMsg must not be null here.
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
        // Runs on the HttpUtil executor, so image processing stays off the calling thread. Only
        // the first path in the list is sent.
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
                    // An empty path after processing saves nothing and starts no upload service.
                    if (!StringUtils.isEmpty(picPath)) {
                        GMsg gMsg = GetMsgUtils.createSinglePicMsg(picPath, gp, mark);
                        updateGmsgType(gMsg, gp.getTp());
                        // The temp message is saved and broadcast before the service starts, so
                        // the chat shows it while the upload is pending. The service finds it by
                        // gno and tmpid.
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
     * The listener gets onSuccess or onFailure only when what is 0 with a non-null obj; offline,
     * on what 1 or on a null obj it is never called.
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
            // Offline shows the server-error toast, not the network one.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    public static void loadLiveData(final Context context, String gnos) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/256733");
            if (!StringUtils.isEmpty(gnos)) {
                params.addBodyParameter("gnos", gnos);
            }
            // The progress dialog is dismissed in the handler for every message, including a null
            // obj, and in the offline branch.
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
                                            // Only the first returned room is shown.
                                            GpDialogUtils.showLiveDialog(context, (LRoom) response.getDatas().get(0));
                                        }
                                        // After a successful response the clipboard is overwritten
                                        // with an empty clip, even when no room came back.
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setPrimaryClip(ClipData.newPlainText(null, null));
                                    } else {//错误信息
                                        // Errors other than -1 are silent.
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
     * Opens the friend screen with the parsed response when error is "0". Offline shows a dialog,
     * not a toast.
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
                                        // The clipboard is emptied only after a successful lookup.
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

    public static void handleThrowable(Context context, String reason) {
        // The reason must be a decimal integer string such as "401"; anything else makes parseInt
        // throw, and nothing here catches it.
        dealError(context, Integer.parseInt(reason));
    }

    public static void handleSyMessage(Message msg, Context context) {
        // Anything that is not an HttpException, including a non-exception obj, falls back to
        // 1000, the generic server-error toast.
        int errCheck = 1000;
        try {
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

    public static void dealError(Context context, int errCheck) {
        // Only -1, 401 and 1000 are handled; any other code shows nothing.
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
                // The flag lets only the first 401 open the login screen, so several requests
                // failing together do not stack up login activities. It is set before the activity
                // starts.
                if (!MyApp.getInstance().showLoginAct) {
                    MyApp.getInstance().showLoginAct = true;
                    Intent intent = new Intent(context, LoginAct.class);
                    intent.putExtra("ex_logout", "Y");
                    // NEW_TASK lets this start from a non-activity context; CLEAR_TASK drops the
                    // existing back stack so the user cannot navigate back into the signed-out
                    // session.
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
     * Runs before the login data is cleared, since it needs the stored push_id.
     */
    private static void clearPush(final Context mContext) {
        doPush(mContext, MyApp.getInstance(), null, "N", "N");
        LoginResponse ui = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
        // Push aliases are cleared only when login info is still stored.
        if (ui != null) {
            // Xiaomi devices use MiPush. Huawei devices with push support use HMS. Otherwise the
            // Vivo alias is unbound when PushClient supports the device, and the JPush alias is
            // always removed.
            if (!StringUtils.isXiaoMi()) {
                if (StringUtils.isHuawei() && StringUtils.canHuaWeiPush()) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                String appId = mContext.getResources().getString(R.string.hw_appid);
                                // The HMS token is deleted on its own thread because the call
                                // blocks; an ApiException is ignored and the logout continues.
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
     * True when the message names an aoid that is not the current user and was not sent by the
     * current user. An empty open id or a null sender gives false.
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
     * Fire-and-forget: no network check and no response handling. Skipped when the group or its
     * gno is null.
     */
    public static void clickAdRecord(final Context context, SyLR lr, String adId) {
        if (lr != null && lr.getGno() != null) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/861935");
            params.addBodyParameter("adId", adId);
            params.addBodyParameter("gno", lr.getGno());
            HttpUtil.getInstance().HttpPost(params, null, null);
        }

    }

    public static void loadGoodsData(final Context context, GMsg msg) {
        if (NetUtils.isNetworkConnected(context)) {
            String prodId = null, recOpenId = null;
            if (msg != null) {
                SyGoodsPayInfoModel model = SyGoodsPayInfoModel.fromJson(msg.getMsg());
                if (model != null) {
                    prodId = model.getProdId();
                    recOpenId = model.getRecOpenId();
                } else {
                    // A message whose content does not parse as pay info returns with no toast; a
                    // null msg instead falls through to the network-error toast.
                    return;
                }
            }
            // Missing ids or a load already flagged show the same toast as being offline.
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
                                        SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), response.getProdId());
                                        // A group keyed by the product id is created with fixed
                                        // defaults the first time a product is loaded.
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
                                    // Unlike the other loaders, what 1 shows an error toast here.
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
}
