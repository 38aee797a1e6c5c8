package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.goods.SyGoodsPayInfoModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.GroupPayment;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.GroupMsgSendVideoService;
import com.zendavel.qm666888.service.LiveVirtualLRService;
import com.zendavel.qm666888.service.ShareCommitService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.likeUtils.LikeUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoadChatDataUtils {

    /**
     * Shared busy flag for addToLiveRoom, addMem and toPayProd, which refuse a second request
     * while it is true. Every response handler in this class sets it back to false, including
     * handlers of requests that never set it, so a reply to any of them also releases the guard.
     */
    public static boolean isLoading = false;

    //==========请求数据
    public static void addToLiveRoom(final Context context, final String gno, final boolean recommentGp, final ActionCallbackListener<SyLR> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            if (!isLoading) {
                isLoading = true;
                RequestParams params = new RequestParams(getSSL(context) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                params.addBodyParameter("fav", "N");

                DialogUtils.showProgress("enterRoom", context, "", false);
                // A Handler built without a Looper binds to the calling thread's looper, so these
                // methods must be called from a thread that has one. The reply is then handled on
                // that same thread.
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
                                        // For a recommended group, the local row is deleted before
                                        // saving. The stored record is then replaced with gpTp
                                        // "70" instead of keeping the old values.
                                        if (recommentGp) {
                                            GpDao.deleteGp(ViewHolderUtils.getDb(), gno);
                                            _rm.setGpTp("70");
                                        }
                                        // The group is saved before the broadcasts go out, so
                                        // receivers that read the database already find it.
                                        GpDao.saveSyGp(ViewHolderUtils.getDb(), _rm);
                                        Intent hide_intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                        hide_intent.putExtra("gno", _rm.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(hide_intent);
                                        Intent intent = new Intent("ACTION_D_UPDATE_CHAT_GP_LIST");
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        Intent refreshIntent = new Intent("ACTION_GP_UPDATE");
                                        refreshIntent.putExtra("gno", _rm.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
                                        // Only tp "25" opens ChatAct; every other value, including
                                        // null, opens GroupChatAct.
                                        if (_rm != null && "25".equals(_rm.getTp())) {
                                            Intent intent2 = new Intent(context, ChatAct.class);
                                            intent2.putExtra("gno", _rm.getGno());
                                            context.startActivity(intent2);
                                        } else {
                                            Intent intent2 = new Intent(context, GroupChatAct.class);
                                            intent2.putExtra("gno", _rm.getGno());
                                            context.startActivity(intent2);
                                        }
                                        // Called only on error "0", after the chat screen has been
                                        // started. The listener must be non-null on this path.
                                        listener.onSuccess(_rm);
                                        isLoading = false;
                                    } else if ("-1".equals(_rm.getError())) {
                                        // Both error branches show the same no-group message.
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
                        // This reset covers every outcome of this request, including a null body
                        // and a non-zero what that skips the switch.
                        isLoading = false;
                    }
                }, null, null);
            } else {
                // A request already in flight is reported with the server error message.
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
                            // Saves only when no local row exists, so an existing record and its
                            // gpTp are left untouched.
                            if (GpDao.getSyGp(ViewHolderUtils.getDb(), _rm.getGno()) == null) {
                                _rm.setGpTp("70");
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
        // There is no network check here, and rm must be non-null.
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


    public static void toProListAct(Context context, LRoom room, GroupForbidden gp) {
        // gp and its product list must be non-null. Only an empty list leads anywhere from here; a
        // non-empty list does nothing in this method.
        List<SyGoods> prods = gp.getProds();
        gp.getProdCata();
        // 没有产品时直接进入直播间
        if (prods.size() <= 0) {
            enterRoom(context, room.getGno(),null);
        }
    }


    //=========================统一上传视频聊天内容
    public static void startUpload(Context context, String gno, String tmpid, int origin, SyLR root) {
        Intent intent;
        // Origin 0 uses GroupMsgSendVideoService; any other value uses ShareCommitService.
        if (origin == 0) {
            intent = new Intent(context, GroupMsgSendVideoService.class);
        } else {
            intent = new Intent(context, ShareCommitService.class);
        }
        // The service gets either tmpid or gno, never both, and tmpid wins when present.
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
        if (NetUtils.isNetworkConnected(context)) {

            if (!isLoading) {
                isLoading = true;
                RequestParams params = new RequestParams(getSSL(context) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                // This uses the same endpoint as addToLiveRoom but with fav "Y", and with oids
                // taken from the caller instead of the logged-in user.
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
                                    // The broadcast and screen change run 500 ms after
                                    // ChatGrpService is started. They are posted to the looper of
                                    // the thread handling this reply.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            Intent hide_intent = new Intent("ACTION_GP_HIDE_UPDATE");
                                            hide_intent.putExtra("gno", gno);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(hide_intent);
                                            // Only "Y" suppresses opening the chat; null or any
                                            // other value opens it.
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
        // A null model or an empty order id returns with no message to the user.
        if (gpi == null) {
            return;
        }
        if (StringUtils.isEmpty(gpi.getOrderId())) {
            return;
        }
        if (NetUtils.isNetworkConnected(context)) {
            // Only isCoin "Y" asks for confirmation first; any other value, including null, pays
            // at once.
            if (gpi != null && gpi.getIsCoin() != null && gpi.getIsCoin().equals("Y")) {

                // The prompt shows the amount truncated by intValue, so 12.8 is shown as 12. An
                // amount of 0 or less gets the prompt without a number. getAmt must be non-null
                // when isCoin is "Y".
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


    public static void toPayProd(Context context, final SyGoodsPayInfoModel gpi, final String gno) {
        // While another guarded request is in flight, this shows msg_err_600 and sends nothing.
        if (!isLoading) {
            isLoading = true;
            RequestParams params = null;
            // A null skuId, or one without "discount" anywhere in it, goes to pspo. Any skuId
            // containing "discount" goes to ppdo.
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
                                // The amount arrives as a string and is parsed as a double. A
                                // non-numeric value throws NumberFormatException. A positive
                                // amount opens the payment channel screen; zero or less finishes
                                // the order directly through didPayFinish with the order code.
                                if (pay != null && pay.getAmount() != null && Double.parseDouble(pay.getAmount()) > 0) {
                                    Intent intent = new Intent(context, PaymentChannelAct.class);
                                    intent.putExtra("payData", pay);
                                    intent.putExtra("gno", gno);
                                    intent.putExtra("payGoods", "Y");
                                    context.startActivity(intent);
                                } else {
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
                            } else if ("-7".equals(pay.getError())) {
                                LikeUtils.showConfirmDialog(context, context.getString(R.string.lb_goods_charge), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LikeUtils.myDialog != null) {
                                            LikeUtils.myDialog.dismiss();
                                        }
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
                                        // A non-zero error shows the server's own description
                                        // text.
                                        DialogUtils.showMessage(context, d.getError_description());
                                    }
                                } else {
                                    ToastUtil.show(context,context.getString(R.string.msg_err_server));
                                }
                                break;
                            // what 1 is treated as a failed request.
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

        LocationData lData = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        // This request uses http_service_url, not the SSL base used by most requests in this
        // class.
        RequestParams params = new RequestParams(context.getResources().getString(R.string.http_service_url) + "/god/group/725652");
        params.addBodyParameter("gno", snapshot.getGno());
        if (lData != null) {
            // Each level is appended only when the level before it is present. For example "A",
            // "B", "C" gives "A,B,C"; "A", "", "C" gives "A"; and an empty first level sends an
            // empty locate.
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
                            // The listener is called only for what 0 with a non-null body; any
                            // other result produces no callback.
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
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(context.getResources().getString(R.string.http_ssl_service_url) + "/god/groupLiveRoom/118338");
            StringUtils.isEmpty(gno);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("advert", dt);
            // Coordinates are sent only when both are non-null.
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
                            // The service starts only when gpbs is non-empty, passing start and
                            // interval seconds as sta_time and spa_time. The listener below is
                            // called for any parsed reply, whether or not the service started.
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


    public static void getMsgReplyCount(Context context ,ActionCallbackListener<JSONObject> listener){
        if(NetUtils.isNetworkConnected(context)){
            // No body parameters are sent. When offline, this returns with no message and no
            // callback.
            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupMsg/092631");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null && msg.what == 0) {
                        try {
                            // A body that is not valid JSON is dropped, and the listener is not
                            // called.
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
}
