package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.RedpDetailResp;
import com.zendavel.qm666888.model.RedpModel;
import com.zendavel.qm666888.model.RedpackTmpResp;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.TwRedLinkResp;
import com.zendavel.qm666888.model.ad.GpFuncResp;
import com.zendavel.qm666888.model.calcTwAmtResp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;
import org.xutils.http.RequestParams;

/**
 * Static request helpers for chat. Each one posts a form to getSSL(context) plus a fixed path and
 * reads the reply in a Handler. Message code 0 is parsed as the response JSON, and only error "0"
 * counts as success. Code 1 calls onFailure(null, null) before handleSyMessage runs, so listeners
 * get no error text. In most methods, a non-"0" error shows the network tip and calls neither
 * listener method.
 */
public class LoadChatDataUtils {

    /**
     * 检查群直播间支付状态，"0" 和 "-3" 都回调成功
     */
    public static void checkTransPay(final Context context, String gno,String tp, final ActionCallbackListener<Payment> listener){
        String url=getSSL(context)+ "/god/groupLiveRoom/checkTransPay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("tp", tp);
        DialogUtils.showProgress("",context,"",false);
        // new Handler() binds to the Looper of the calling thread, so every method here must be
        // called from a thread that has a Looper, normally the main thread. Otherwise the
        // constructor throws. Replies are delivered on that same thread.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is closed before the null check, so it goes away even when no body
                // arrives. In that case the listener is never called.
                DialogUtils.disProgress("");
                if (msg.obj!=null) {
                    switch (msg.what) {
                        case 0:
                            Payment payment=Payment.fromJson(msg.obj.toString());
                            if (payment!=null){
                                if ("0".equals(payment.getError())){
                                    listener.onSuccess(payment);
                                }else if ("-3".equals(payment.getError())){
                                    // "-3" reaches onSuccess just like "0". A listener that must
                                    // tell them apart has to read payment.getError() itself.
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
                            // Codes other than 0 and 1 only show the network tip, and the listener
                            // gets no callback.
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
        if (StringUtils.isEmpty(mid)){
            return;
        }
        // Only mid and tp are handed to LogShareService. From Android 8.0 (API 26), startService
        // is subject to background-execution limits, so this belongs in code that runs while the
        // app is in the foreground.
        Intent intent=new Intent(context, LogShareService.class);
        intent.putExtra("mid",mid);
        intent.putExtra("tp",tp);
        context.startService(intent);
    }


    /**
     * This call opens no progress dialog of its own. It is used by the rpId-and-gno overload
     * below, and it calls the listener only for error "0" or message code 1.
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
     * Only error "0" reaches onSuccess. Message code 1 reaches onFailure, and every other outcome
     * shows the network tip without a callback.
     */
    public static void createRedpOrder(final Context context, String gno, String amt, String pc, String remark, String locateNm, String lat, String lng,String distance, final ActionCallbackListener<GMsg> listener) {
        String url=getSSL(context)+ "/god/groupMsg/saveWxRedpack";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("amt", amt);
        params.addBodyParameter("pc", pc);
        params.addBodyParameter("remark", remark);
        // A null value leaves the field out, but an empty string is still sent. The same rule
        // applies to lat, lng and distance below.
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
     * The progress dialog closes on every reply, even a null body, but the listener runs only for
     * error "0" or message code 1.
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

    public static void saveRedpackTmp(final Context mcontext, String gno, String amt, String pc, String remark, String locateNm, String lat, String lng,String distance,String adTips,String adUrl,final ActionCallbackListener<RedpackTmpResp> listener){
        String url=getSSL(mcontext)+ "/god/wxRp/saveRedpackTmpNew";
        RequestParams params = new RequestParams(url);
        // Empty strings are treated like null here, and the field is left out of the request.
        // createRedpOrder leaves out only null values and still sends "".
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
                                // The progress dialog is closed on every path, including a null
                                // body, and always before the listener or a dialog runs.
                                DialogUtils.disProgress("");
                                listener.onSuccess(resp);
                            }else {
                                DialogUtils.disProgress("");
                                // The "申请开通" dialog is offered only for error "-2" with a
                                // non-empty description. Any other error, or "-2" without text,
                                // just shows the network tip, and the listener gets no callback.
                                if ("-2".equals(resp.getError())&&resp.getError_description()!=null&&resp.getError_description().length()>0) {
                                    DialogUtils.showConfirmDialog(mcontext, resp.getError_description(), false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The confirm dialog is dismissed through the shared
                                            // DialogUtils.myDialog field before the group lookup
                                            // starts.
                                            DialogUtils.myDialog.dismiss();

                                            // 获取群后进入该群
                                            LoadChatDataUtils.getVgno(mcontext,new ActionCallbackListener<SyLR>() {
                                                @Override
                                                public void onSuccess(SyLR data) {
                                                    enterRoom(mcontext,data.getGno(),null);
                                                }

                                                // If the group lookup fails, the click has no
                                                // further effect.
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
                            // Unlike most requests here, unknown message codes also report failure
                            // to the listener.
                            listener.onFailure(null,null);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                    }
                }else {
                    // A null body also reports failure here, so every reply ends in a callback
                    // except the success paths that open the confirm dialog or the network tip.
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
        String url=getSSL(context)+ "/god/order/v2/calcTwAmt";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("isWakeup", isWakeup);
        params.addBodyParameter("tp", tp);
        params.addBodyParameter("ext", ext);
        // The tag "calcTwAmt" is passed to both showProgress and disProgress. Keep the two
        // identical when changing either one.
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
                            // A non-"0" error reaches neither callback and shows no tip.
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
        String url=getSSL(context)+ "/god/notifyContent/getTwContent";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mid", mid);
        // Only null leaves the field out; an empty string is still sent.
        if (isOpenDoor!=null){
            params.addBodyParameter("isOpenDoor", isOpenDoor);
        }

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A null body reaches neither callback. Every other outcome ends in onSuccess or
                // onFailure, including message code 1, which falls to the default branch without
                // handleSyMessage.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            // This logs the whole response body under the tag "IjkplayerAct".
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
        String url=getSSL(context)+ "/god/friend/getCtGp";
        RequestParams params = new RequestParams(url);
        // No body fields are added, so the request carries only the URL.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            SyLR groupInfo = SyLR.fromJson(msg.obj.toString());
                            if ("0".equals(groupInfo.getError())) {
                                // The group is passed to GpDao.saveSyGp before the listener runs,
                                // so onSuccess always runs after the save call has returned.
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
        // This uses the same endpoint as getRedpData, but the reply is read as RedpDetailResp and
        // only the two claim counts are used.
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
                                // The packet counts as fully claimed only when the two counts
                                // match. For example, openCnt 5 of totalCnt 5 gives true, and 3 of
                                // 5 gives false. A server error, any other message code or a null
                                // body also reports false through onSuccess, so onFailure is never
                                // called by this method.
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
                            // On success, the order is created with the rpId taken from the
                            // response, not the rpId argument. The group number is passed on
                            // unchanged.
                            if (resq!=null&&"0".equals(resq.getError())){
                                // This chains into the overload below, which opens the payment
                                // screen only when the order request returns error "0".
                                LoadChatDataUtils.getRedpOrder(context,resq.getRpId(),gno);
                            }else {
                                // A null parse result or a missing description falls through to
                                // the generic server-error toast.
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
     * This creates the cash order for a red packet and opens PaymentChannelAct with it. Failure is
     * left empty here because the inner request already shows the network tip for code 1 and for a
     * non-"0" error.
     */
    public static void getRedpOrder(final Context context, String rpId, final String gno) {
        LoadChatDataUtils.getRedpOrder(context, rpId, new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                Intent payIntent=new Intent(context, PaymentChannelAct.class);
                // Payment travels inside the Intent, so it has to stay Serializable or Parcelable.
                payIntent.putExtra("payData",data);
                payIntent.putExtra("fromCharge","Y");
                payIntent.putExtra("unityuan","Y");
                payIntent.putExtra("fromRedpGno",gno);
                // No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity.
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
                            // Every path ends in exactly one onSuccess or onFailure call,
                            // including a null parse result and a null body.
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
        // The response handling matches getFuncData; only the endpoint differs.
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

}
