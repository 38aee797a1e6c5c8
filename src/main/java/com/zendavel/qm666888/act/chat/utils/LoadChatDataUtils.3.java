package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.WxProgramDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.ShakeModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.model.wx.WxProgramModel;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;
import java.util.List;
import org.xutils.http.RequestParams;

/**
 * Static helpers for the chat screen: loading and caching message pages, the shake football game
 * requests, the mini-program key lookup and jumps to the support chat. Results arrive through
 * Handlers posted by HttpUtil.
 */
public class LoadChatDataUtils {


    //是否正在加载聊天数据.
    public static boolean isLoading = false;

    /**
     * 获取摇一摇活动内容.
     *
     * @param context
     * @param gno
     * @param listener
     */
    public static void getShake(final Context context, String gno, final ActionCallbackListener<ShakeModel> listener) {
        // A null gno gets the same toast as having no network, and no request is sent.
        if (NetUtils.isNetworkConnected(context) && gno != null) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/game/goal/shake");
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A response whose obj is null is dropped without calling any listener or
                    // showing a message.
                    if (msg.obj != null) {
                        // what 0 is handled as a successful response body and 1 as a failed
                        // request; other values are ignored here.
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
                    // Cleared after every response delivered to this handler, whatever its
                    // outcome. This file only ever clears the flag.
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
                                    // Every failure path, including an unparseable body, reports
                                    // onFailure(null, null). Callers get no error detail.
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                // The listener is notified before handleSyMessage processes the
                                // failed response.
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
            // The listener is failed before the offline toast is shown.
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
            // When offline, this only reports failure; unlike shot, no toast is shown.
            listener.onFailure(null, null);
        }
    }


    /**
     * 获取小程序的Appkey
     */
    public static void getProgramId(final Context context, final MyApp mApp) {
        // The cached key is reused only when its tm stamp is today. Otherwise it is fetched again,
        // so the server is asked at most once per day while the cache saves.
        WxProgramModel model = WxProgramDao.getLocalData(mApp.db);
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
                                // Only error "0" updates the key and cache. Any other result
                                // leaves mApp.wxAppKey and the stored record unchanged, and shows
                                // no message.
                                if (model != null && "0".equals(model.getError())) {
                                    mApp.wxAppKey = model.getWxAppKey();
                                    // The response is stamped with today before saving, so the
                                    // isToday check above matches it on later calls.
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
        // If canSend is true, the plain support tip request is used. Otherwise the group-owner
        // path runs, and it only acts for groups that meet its conditions.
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
        // Nothing happens unless gForbid and its isYinLiu are set, isYinLiu is "N", sendKf is true
        // and the group tp is "25". Under those first three conditions, group and its tp must be
        // non-null.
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
        DialogUtils.showProgressWithContent(null, context, "正在跳转中...", false);
        // The progress dialog stays up for 2000 ms before the dialog is dismissed and the chat
        // screen opens. Both run on the Handler of the calling thread, so this must be called from
        // a thread with a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.disProgress(null);
                String myOpenId = LoginDao.getOpenId(ViewHolderUtils.getDb());
                // The support chat's gno is "F_8888_" followed by the user's open id. For open id
                // "abc" it is "F_8888_abc".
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
                                // The jump to the support chat happens only when the server
                                // returns error "0". Failures and offline calls are silent.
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
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/ggmsq");
            // ults is sent only when non-empty, so the first request carries just f, gno and
            // limit.
            if (!StringUtils.isEmpty(ultsTemp)) {
                params.addBodyParameter("ults", ultsTemp);
            }
            params.addBodyParameter("f", fTemp);
            params.addBodyParameter("gno", gno);
            // The page size is 60 here. The gp loaders ask for 100 and loadDOpenData for 20.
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
                                            // Messages are written to the database before the
                                            // listener runs, so the listener can read them back
                                            // locally.
                                            saveListData(context, msgResp.getMsgs(), gno,
                                                    "sq", fTemp);
                                        }
                                        // Success may be delivered with a null or empty list when
                                        // the server returns no messages.
                                        sqListener.onSuccess(msgResp.getMsgs());
                                    } else {
                                        // Any non-zero error gets the same server-error toast; the
                                        // "-1" branch shows the same text.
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
            // Offline is reported with a dialog, not a toast, and diListener is not called.
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Loads group chat messages in pages of up to 100 and saves them with msgType "gp". On success
     * the listener gets the server list. A transport failure calls onFailure before
     * handleSyMessage. Error codes and unparseable bodies only show a toast.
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
            // Offline only shows a toast; gpListener is not called.
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 刷新2.0聊天数据.
     */
    public static void newLoadGpData(final Context context, String tempUlts, final String f,
                                     final String gno, final ActionCallbackListener<List<GMsg>> gpListener) {
        if (NetUtils.isNetworkConnected(context)) {
            // Same endpoint and page size as loadDOpenData, but messages are saved as "gp" rather
            // than "sq", and error codes do not call gpListener.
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
        if (NetUtils.isNetworkConnected(context)) {
            // Same endpoint as newLoadGpData, with a smaller page of 20. Messages are saved with
            // msgType "sq", and every failure path calls onFailure.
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
            // The listener is failed before the offline dialog is shown.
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
        // Persists each message and advances the per-group refresh watermark. Every message gets
        // msgType and its serialized tags before saving. Type "80" messages are filtered by the
        // current user's open id. The watermark is the largest ults seen, starting from the stored
        // value. Example: stored 100, messages with ults 120 and 90 leave tempRefreshNow at 120.
        // An empty or null list does nothing, not even a watermark write.
        if (null != list && list.size() > 0) {
            // This key format must stay identical to the one in updateGpMsgMaxTime. Both methods
            // read and write the same per-group watermark.
            String key = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            String refreshTime = AppDao.getTimeStamp(ViewHolderUtils.getDb(), key);
            // The stored timestamp must be a numeric string; parseLong throws
            // NumberFormatException on anything else.
            long tempRefreshNow = Long.parseLong(refreshTime);
            for (GMsg msg : list) {
                msg.setMsgType(msgType);
                if (null != msg.getOrgTags()) {
                    String tags = DataGson.getInstance().toJson(msg.getOrgTags());
                    msg.setTags(tags);
                }
                // 类型 80 的消息只在与当前用户相关时保存
                String myOpenId = LoginDao.getOpenId(ViewHolderUtils.getDb());
                // Type "80" messages are filtered only when they have an oid and the user has a
                // non-empty open id. Otherwise they fall through to the unconditional save below.
                // getTp() must be non-null here, since equals is called on it.
                if (msg.getTp().equals("80") && msg.getOid() != null && !StringUtils.isEmpty(myOpenId)) {
                    PushContent pContent = PushContent.fromJson(msg.getMsg());
                    if (pContent != null && pContent.getAoid() != null) {
                        // A message is kept when either the pushed content's aoid or the message's
                        // own oid matches the current user.
                        if (pContent.getAoid().equals(myOpenId) || msg.getOid().equals(myOpenId)) {
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                        }
                    } else if (pContent != null) {
                        MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                    }
                } else {
                    MsgDao.saveGmsg(ViewHolderUtils.getDb(), msg);
                }
                // The comparison runs for every message, including type "80" messages that were
                // skipped above. So the watermark can move past messages that were never stored.
                if (tempRefreshNow <= msg.getUlts()) {
                    tempRefreshNow = msg.getUlts();
                }
            }
            // Only f equal to "N" advances the stored watermark; any other value just saves the
            // messages. f must be non-null, since equals is called on it.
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
        // Unlike saveListData, any non-null f writes the watermark here; its value is not checked.
        // The new maxTime is written as given, with no comparison against the stored value.
        if (f != null) {
            String key = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            saveGpMsgMaxTime(key, maxTime);
        }
    }

}
