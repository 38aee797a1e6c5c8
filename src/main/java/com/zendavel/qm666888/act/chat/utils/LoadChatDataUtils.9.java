package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.AddFriendOrderResp;
import com.zendavel.qm666888.act.chat.model.VGstatusModel;
import com.zendavel.qm666888.act.chat.model.VipAddUserModel;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.qrc.model.ScanUsrQrModel;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Static helpers that each post one form request and turn the reply into ActionCallbackListener
 * calls. Each Handler uses the no-argument constructor, which binds to the calling thread's
 * Looper, so every method must be called from a thread that has one. The dialogs and toasts shown
 * here also need the main thread. In a reply, msg.what 0 with a non-null obj carries the response
 * body.
 */
public class LoadChatDataUtils {
    /**
     * Shared only by getFeeOrder and sendProdToGroup. While either request is in flight, a call to
     * either one returns at once and never touches its listener. Only the response handler clears
     * it, so both methods stay blocked until that handler runs.
     */
    public static boolean isLoading;

    /**
     * 记录服务记录（账单）的订单
     *
     * @param recId 服务记录标识
     */
    public static void getBillOrder(final Context context, String recId, final ActionCallbackListener<Payment> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            // Offline, onFailure runs before the toast, no request is sent and no progress dialog
            // is opened.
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
                // The progress dialog is closed before any branch, so the message dialog or toast
                // shown below is not left behind it.
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            String info = msg.obj.toString();
                            Payment fr = Payment.fromJson(info);
                            // Only an error of exactly "0" counts as success. Writing "0".equals
                            // also sends a missing (null) error to the failure branch instead of
                            // throwing.
                            if ("0".equals(fr.getError())) {
                                listener.onSuccess(fr);
                            } else {
                                // A non-empty server description is shown in a dialog; otherwise
                                // the generic server message appears. onFailure follows either
                                // way.
                                if (!StringUtils.isEmpty(fr.getError_description())) {
                                    DialogUtils.showMessage(context, fr.getError_description());
                                } else
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            // Any what code other than 0 with a body is treated as a server error,
                            // with a toast and onFailure.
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
                    // With a null body neither callback runs; only the progress dialog is closed.
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                String resp = msg.obj.toString();
                                VipAddUserModel resultResp = VipAddUserModel.fromJson(resp);
                                if ("0".equals(resultResp.getError())) {
                                    listener.onSuccess(resultResp);
                                } else {
                                    if (!StringUtils.isEmpty(resultResp.getError_description())) {
                                        // Here the description goes to a confirm dialog, whereas
                                        // getBillOrder uses showMessage.
                                        DialogUtils.showConfirmDialog(context, resultResp.getError_description());
                                    } else
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);
                                }
                                break;
                            // what 1 and every other code fail with no message shown.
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
        if (NetUtils.isNetworkConnected(context)) {
            // The amount is sent exactly as the caller's string; this method does no validation or
            // formatting.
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
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            return;
        }
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/saveDepositOrder");
        params.addBodyParameter("depositId", depositId);
        // Same flow as getBillOrder: offline is reported before any dialog, and only an error of
        // "0" counts as success.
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
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            return;
        }
        RequestParams params = new RequestParams(getSSL(context) + "/god/friend/getVGstatus");
        params.addBodyParameter("vGno", vGno);
        // No progress dialog is opened for this query, so the handler has nothing to dismiss and
        // the status check does not block the screen.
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
        // Built on http_service_url rather than getSSL, and no network check runs first. Offline
        // handling depends entirely on the reply reaching the handler.
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/usr/scanUsrQrCode");
        // A null targetOid leaves the parameter out instead of sending an empty value.
        if (targetOid != null)
            params.addBodyParameter("targetOid", targetOid);
        // Unlike the other methods, this progress dialog shows the lb_loading text.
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
                        // what 1 shows a server error. Other codes fail without a toast, and a
                        // null body runs neither callback.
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
        // This guard returns silently, with no toast and no onFailure, so the caller must not wait
        // on a callback when it trips. No network check follows; offline handling is left to the
        // request itself.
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
                            // onSuccess gets the parsed Payment whatever its error field holds.
                            // The caller must check getError itself, unlike in getBillOrder and
                            // saveDepositOrder, which pass on only an error of "0".
                            listener.onSuccess(fr);
                            break;
                        case 1:
                            // Only what == 1 reports failure. A null body or any other what code
                            // ends with neither callback.
                            listener.onFailure(null, null);
                    }
                }
                // Cleared on every path, including a null body or an unexpected what code. The
                // listener has already run by this point, so a listener that calls getFeeOrder or
                // sendProdToGroup again from inside its callback is ignored, because the flag is
                // still true.
                isLoading = false;
            }
        }, null, null);
    }


    /**
     * 添加好友
     */
    public static void gpbAddDKUser(final Context context, String addOpenId, final ActionCallbackListener<VipAddUserModel> listener) {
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
        // Uses the same flag as getFeeOrder, so a payment order in flight also blocks product
        // sending, and the reverse. As there, there is no network check and a blocked call gets no
        // callback.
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
                        // There is no default case. A what code other than 0 or 1, or a null body,
                        // leaves the listener uncalled, though the flag is still cleared below.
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
     * 分享消息到群会话
     *
     * @param gno            群会话编号
     * @param mid            消息编号
     */
    public static void shareMsgToGp(final Context context, String gno, String mid, final ActionCallbackListener<GMsg> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            // The progress dialog opens before the request is built; the handler closes it
            // whatever the outcome.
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
                                // The parsed result is checked for null in this method alone; a
                                // null result is reported as a server error.
                                if (fr != null) {
                                    if ("0".equals(fr.getError())) {
                                        listener.onSuccess(fr);
                                    } else {
                                        // Only null is tested here, so an empty description still
                                        // opens a message dialog.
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
                            // Other what codes, and a null body, end with neither callback.
                            default:
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            // Offline shows the server-error text, not msg_err_600, and never calls the listener,
            // so the caller gets no callback.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 检测群聊会话是否被封禁
     *
     * @param gno               群聊会话编号
     */
    public static void checkGpForbidden(final Context context, String gno, final ActionCallbackListener<GroupForbidden> listener) {
        // This method has no failure callback at all. Offline, a null body or a nonzero what code
        // all leave the listener uncalled.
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
                                // onSuccess gets the parsed object whatever its error field says;
                                // the caller decides what a failed check means.
                                listener.onSuccess(fr);
                                break;
                            default:
                        }
                    }
                }
            }, null, null);
        } else {
            // Offline shows the server-error text and calls no callback.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 发送好友（用户）名片到群会话
     */
    public static void shareCardToGp(final Context context, String oid, String gno, final ActionCallbackListener<GMsg> listener) {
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
            // Offline shows the server-error text and calls no callback.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 发送群名片到群
     */
    public static void shareGpCard(final Context context, String fGno, String tGno, final ActionCallbackListener<GMsg> listener) {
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
            // Offline shows the server-error text and calls no callback.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 分享到群（群号）
     */
    public static void shareToGp(final Context context, String gno, String sid, final ActionCallbackListener<GMsg> listener) {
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
            // Offline shows the server-error text and calls no callback.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 创建好友聊天对象
     */
    public static void createFriendChat(final Context context, String oids, final ActionCallbackListener<SyLR> listener) {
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
            // Offline shows the server-error text and calls no callback.
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

}
