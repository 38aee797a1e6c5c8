package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import org.xutils.http.RequestParams;

/**
 * 类名: LoadChatDataUtils
 * 描述:加载群聊
 */
public class LoadChatDataUtils {


    /**
     * 添加群成员
     *
     * @param context
     * @param Gno
     */
    public static void addMemForScanCode(final Context context, String Gno, String cOid, final ActionCallbackListener<SyLR> listener) {
        // The current user is the member being added, so a stored login user is required.
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/group/973538");
        params.addBodyParameter("gno", Gno);
        params.addBodyParameter("fav", "Y");
        params.addBodyParameter("oids", loginUser.getUoid());
        // cOid is sent only when given; otherwise the field is left out of the body.
        if (cOid != null) {
            params.addBodyParameter("cOid", cOid);
        }
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is closed first, so it closes on every reply, even one with no body.
                DialogUtils.disProgress("");
                // A reply without a body reaches neither the listener nor a toast.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            // what 0 is treated as a reply with a JSON body, 1 as a failed
                            // request.
                            SyLR gp = SyLR.fromJson(msg.obj.toString());
                            if ("0".equals(gp.getError())) {

                                //新加群处理
                                SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), gp.getGno());
                                // Only a group missing locally is stored with type "70"; a stored
                                // row keeps its own type.
                                if (groupInfo == null) {
                                    gp.setGpTp("70");
                                    GpDao.saveSyGp(ViewHolderUtils.getDb(), gp);
                                }
                                //刷新群列表
                                Intent intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                intent.putExtra("gno", gp.getGno());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                // tp is dereferenced directly, so the reply is expected to carry
                                // it.
                                if (gp.getTp().equals("25")) {
                                    intent = new Intent("ACTION_TRIP_SHARE_PULL_NEW_DATA");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                                // The caller hears of success only after entering the room, and
                                // gets that step's data, not gp.
                                LoadChatDataUtils.enterRoomWithListener(context, gp.getGno(), new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        listener.onSuccess(data);
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        // Error details from entering the room are not passed on.
                                        listener.onFailure(null, null);
                                    }
                                });

                            } else if ("-1".equals(gp.getError())) {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            } else if ("-2".equals(gp.getError())) {
                                // For -2 the server's own text is shown when present.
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
        // Stays "" and is returned as such if either charset name is not supported.
        String str = "";
        try {
            // canEncode is true only when every char fits in one ISO-8859-1 byte, as with GB2312
            // bytes misread as Latin-1; re-reading those bytes as GB2312 restores the text. Pure
            // ASCII such as "abc" also passes and comes back unchanged, since ASCII is the same in
            // both.
            boolean ISO8859_1 = Charset.forName("ISO-8859-1").newEncoder().canEncode(s);
            if (ISO8859_1) {
                str = new String(s.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", str);

            } else {
                // Text with chars outside ISO-8859-1, such as already decoded Chinese, is returned
                // as given.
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
        String fid = null;
        // Splits on the plain substring "oid=", so "uoid=" also matches. "p?oid=12&t=1" gives
        // "12&t=1" here and "12" after the & step. With no "oid=", or nothing after it, the result
        // is null, because split drops trailing empty strings.
        String[] list = codeVal.split("oid=");
        if (list != null && list.length > 1) {
            fid = list[1];
        }
        // Tests for & in the whole code, not in fid; when the only & comes before "oid=",
        // fid.split("&") returns fid whole.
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
        String gno = null;
        // Keeps everything after the first "gno=", later parameters included: "x?gno=12&a=b" gives
        // "12&a=b". A second "gno=" cuts the value there. Without "gno=", or with nothing after
        // it, the result is null.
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
        String mid = null;
        // Same rule as scanLrCode: the text after the first "mid=", up to any second "mid=", or
        // null.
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

        // This request opens no progress dialog and closes none.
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
                                    // Both codes show the same generic message.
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

        RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/779563");
        params.addBodyParameter("gmid", gMsg.getGmid());

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This method opens no dialog itself; this closes one the caller may have shown.
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData entityData = EntityData.fromJson(msg.obj.toString());
                            if (entityData != null) {
                                if ("0".equals(entityData.getError())) {
                                    // The local status is set to "N" before the broadcast, so
                                    // receivers that read the database see the message as removed.
                                    MsgDao.setGMsgSt(ViewHolderUtils.getDb(), gMsg.getGmid(), "N");
                                    // The action carries the group number, so only receivers
                                    // registered for this exact gno get it.
                                    Intent intent = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + Gno);
                                    intent.putExtra("gmid", gMsg.getGmid());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    listener.onSuccess(entityData);
                                } else {
                                    listener.onFailure(null, null);
                                    if ("-1".equals(entityData.getError())) {
                                        // -1 gets its own text; any other code gets the generic
                                        // server message.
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
        String openId = LoginDao.getOpenId(ViewHolderUtils.getDb());
        // Without an open id there is no request, toast or dialog; the caller only gets a failure.
        if (StringUtils.isEmpty(openId)) {
            listener.onFailure(null, null);
            return;
        }
        final Contact contact = ContactDao.getContactByOid(ViewHolderUtils.getDb(), oid);
        SyLR groupInfo = null;
        if (contact != null) {
            groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), contact.getGno());
        }
        // The local path needs the contact, its stored group row and a non-empty gno; any gap
        // falls through to the server request.
        if (groupInfo != null && contact != null && !StringUtils.isEmpty(contact.getGno())) {
            Intent intent = new Intent("ACTION_GP_UPDATE");
            intent.putExtra("gno", contact.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            DialogUtils.disProgress("");
            // Stamp the last-time field with the current seconds before saving, so receivers of
            // the next broadcast read the new value.
            groupInfo.setLt(DateUtil.getSysTimeSecond());
            GpDao.saveSyGp(ViewHolderUtils.getDb(), groupInfo);
            //刷新群列表
            intent = new Intent("ACTION_GP_UPDATE");
            intent.putExtra("gno", groupInfo.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            //关闭群聊界面
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_FINSH_GROUPCHAT"));
            // LocalBroadcastManager delivers on the main looper after sendBroadcast returns, so
            // the 50 ms delay lets the finish broadcast close the old chat screen before the room
            // is entered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterRoom(context, contact.getGno(), sourceGno);
                }
            }, 50);
            // Reported at once, before the delayed enterRoom runs.
            listener.onSuccess(groupInfo);
        } else {
            if (NetUtils.isNetworkConnected(context)) {
                RequestParams params = new RequestParams(getSSL(context) + "/god/group/136329");
                // Both members go in one field joined by "##", e.g. "openA##oidB".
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
                                            groupInfo.setPushSt("Y");
                                            groupInfo.setGpTp("80");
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
                                                    // Unlike the local path, no source gno is passed on.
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
                // Offline is told apart from a server error by msg_err_1000.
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

        // Offline, no request is sent; the caller gets a failure and the generic server message.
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
                                        // A server description is shown in a dialog; without one a
                                        // generic toast is used.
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

        if (NetUtils.isNetworkConnected(context)) {
            //显示等待框
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            // Same flow as qjAddFri, sent to a different endpoint.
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
        RequestParams params = new RequestParams(getSSL(mcontext) + "/god/order/v2/pnco");
        // The mid is sent under the field name "gno".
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
                                    // For -2 with text, the server message goes to the caller as
                                    // the failure message and no tip is shown here.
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
                            // On a failed request the caller is told first, then the message is
                            // handled and the network tip shown.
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
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/pmo");
        // The mid goes out as "gno" and the order type as "msgTp".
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
                                        // The server's text is shown in a confirm dialog; with
                                        // none, a generic toast.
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

}
