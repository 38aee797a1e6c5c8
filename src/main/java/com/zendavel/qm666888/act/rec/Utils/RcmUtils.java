/*
 * Static helpers for the recommendation screen. The callback-based methods first check
 * connectivity, then build an xUtils RequestParams for a path on the base URL and post it through
 * HttpUtil. The Handler's reply is turned into an ActionCallbackListener onSuccess or onFailure
 * call: a what of 0 carries a JSON body parsed with the model's fromJson, 1 reports failure and
 * then goes to LoadChatDataUtils.handleSyMessage, and other values only report failure. Three of
 * the product lookups wrap the request in a progress dialog keyed "getProds", which the handler
 * dismisses first. The like, location upload and behaviour log calls report nothing back to the
 * caller.
 */
package com.zendavel.qm666888.act.rec.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.TwContentRespResp;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 推荐控件辅助类
 */
public class RcmUtils {

    /**
     * Cached on the first call to getWindowManager; later calls return the same instance whatever
     * Context they pass.
     */
    private static WindowManager mWindowManager;
    public static boolean showUsrGuide = false; // 是否显示新手引导
    public static boolean isStopVideo = false;//是否停止视频

    //卡包配置
    public static List<String> redpOidList = new ArrayList<>();
    /**
     * These fields are static, so one value is shared by every caller in the process until
     * something resets it.
     */
    public static boolean isBackFromLogin = false;
    public static List<String> redpIdList = new ArrayList<>();
    public static int currentTabIndex = 0;

    public static boolean toLogin = false;
    public static WindowManager getWindowManager(Context context) {
        // Lazy initialisation with no locking; the first caller's Context supplies the system
        // service.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 获取推荐内容
     */
    public static void getRcm(final Context context, String lng, String lat, boolean isGFRoamingUrl, final ActionCallbackListener<TwContentRespResp> listener) {
        // 网络检测
        if (!NetUtils.isNetworkConnected(context)) {
            // When offline, failure is reported synchronously with both arguments null, before any
            // request is made, so onFailure can run inside this call.
            listener.onFailure(null, null);
            return;
        }
        // The base URL comes from LoadChatDataUtils.getSSL. Each coordinate is sent only when
        // non-null, so a null lng with a non-null lat still sends lat alone.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/suggest/get");
        if (lng != null) {
            params.addBodyParameter("lng", lng);
        }
        if (lat != null) {
            params.addBodyParameter("lat", lat);
        }
        // Asks the server for ten items per request.
        params.addBodyParameter("cnt", "10");
        // The anonymous Handler receives HttpUtil's result message, and its what code selects the
        // branch below.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When the message has no obj, no branch runs and the listener is not called at
                // all, neither for success nor for failure.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            // A what of 0 carries the response body; if parsing yields null, it
                            // counts as failure and the network tip is shown.
                            TwContentRespResp respResp = TwContentRespResp.fromJson(msg.obj.toString());
                            if (respResp != null) {
                                listener.onSuccess(respResp);
                            } else {
                                listener.onFailure(null, null);
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            // For a what of 1 the listener hears of the failure before
                            // handleSyMessage processes the same message.
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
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
     * 点赞
     */
    public static void updateFv(final Context context, final String mid) {
        // Posts the mid and reports nothing to the caller; the handler only calls the base
        // implementation, so the response is dropped.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/fvr/172229");
        params.addBodyParameter("mid", mid);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        }, null, null);
    }

    public static void createLoadingAni(Context context, ImageView imageView) {
        // 旋转动画
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        // A LinearInterpolator keeps the rotation speed constant, with no easing at the start or
        // end of each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        shake.setInterpolator(lin);
        imageView.startAnimation(shake);
    }

    /**
     * 上传位置
     */
    public static void uploadLocation(final Context context) {
        // Reads the newest stored location from the local database; if there is none, only the
        // token is posted, and only when the token is non-empty.
        LocationData lastLocation = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        // Unlike the other requests, this one builds its URL from the http_service_url string
        // resource rather than getSSL.
        String url = context.getString(R.string.http_service_url) + "/god/group/595601";
        RequestParams params = new RequestParams(url);
        if (!StringUtils.isEmpty(LoginDao.getToken(ViewHolderUtils.getDb())))
            params.addBodyParameter("access_token", LoginDao.getToken(ViewHolderUtils.getDb()));

        if (lastLocation != null) {
            params.addBodyParameter("lng", String.valueOf(lastLocation.getLng()));
            params.addBodyParameter("lat", String.valueOf(lastLocation.getLat()));
            // Each address part is added only when StringUtils.isEmpty rejects it as empty, so the
            // server can receive any subset of str, ct, prov and sta; sta is filled from getCty.
            if (!StringUtils.isEmpty(lastLocation.getStreet())) {
                params.addBodyParameter("str", lastLocation.getStreet());
            }
            if (!StringUtils.isEmpty(lastLocation.getCity())) {
                params.addBodyParameter("ct", lastLocation.getCity());
            }
            if (!StringUtils.isEmpty(lastLocation.getProv())) {
                params.addBodyParameter("prov", lastLocation.getProv());
            }
            if (!StringUtils.isEmpty(lastLocation.getCty())) {
                params.addBodyParameter("sta", lastLocation.getCty());
            }
        }
        // Posted without a Handler, so the outcome is not observed here.
        HttpUtil.getInstance().HttpPost(params, null, null);
    }

    /**
     * 展示/点击(行为)
     */
    public static void logAct(final Context context, final String tp, final String mid) {
        // An empty mid, as judged by StringUtils.isEmpty, is ignored. Otherwise mid and tp go to
        // LogShareService as Intent extras and the service handles them.
        if (StringUtils.isEmpty(mid)) return;
        Intent mIntent = new Intent(context, LogShareService.class);
        mIntent.putExtra("mid", mid);
        mIntent.putExtra("tp", tp);
        context.startService(mIntent);
    }

    /**
     * 获取卡密产品信息
     */
    public static void getProds(final Context context, String mid, final ActionCallbackListener<ProdsResp> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        // Unlike the other product lookups, this one shows no progress dialog.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getProdsByMid");
        params.addBodyParameter("mid", mid);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            ProdsResp respProds = ProdsResp.fromJson(msg.obj.toString());
                            // Success needs a parsed response, an error equal to the string "0"
                            // and a non-null product list; for example, error "0" with prods null
                            // still goes to failure.
                            if (respProds != null && "0".equals(respProds.getError()) && respProds.getProds() != null) {
                                listener.onSuccess(respProds);
                            } else {
                                // The failure text is the server's error_description when present,
                                // otherwise the msg_err_server resource, so once a response with
                                // an obj arrives the listener always gets a message.
                                if (respProds != null && respProds.getError_description() != null) {
                                    listener.onFailure(null, respProds.getError_description());
                                } else {
                                    listener.onFailure(null, context.getString(R.string.msg_err_server));
                                }
                            }
                            break;
                        case 1:
                            // Transport-level failures also use the generic server-error text
                            // rather than null.
                            listener.onFailure(null, context.getString(R.string.msg_err_server));
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            listener.onFailure(null, context.getString(R.string.msg_err_server));
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 获取卡密产品信息
     */
    public static void getAviableProdsByOid(final Context context, final ActionCallbackListener<ProdsResp> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        // Posts with no body parameters, unlike the overload below, which adds mobile.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getAviableProdsByOid");
        // The dialog key "getProds" is shared with the other two lookups that show a dialog, and
        // each handler dismisses by that same key.
        DialogUtils.showProgress("getProds",context,"",false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the obj check, so the dialog closes even when the message is
                // empty and the listener is not called.
                DialogUtils.disProgress("getProds");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            ProdsResp respProds = ProdsResp.fromJson(msg.obj.toString());
                            // Same success test as getProds, but failures pass null text and show
                            // the network tip instead of a message.
                            if (respProds != null && "0".equals(respProds.getError()) && respProds.getProds() != null) {
                                listener.onSuccess(respProds);
                            } else {
                                listener.onFailure(null, null);
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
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
     * 获取卡密产品信息
     */
    public static void getAviableProdsByOid(final Context context, String telePhoneNumber, final ActionCallbackListener<ProdsResp> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getAviableProdsByOid");
        // Same request as the parameterless overload, plus the phone number sent as mobile.
        params.addBodyParameter("mobile", telePhoneNumber);
        DialogUtils.showProgress("getProds",context,"",false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("getProds");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            ProdsResp respProds = ProdsResp.fromJson(msg.obj.toString());
                            if (respProds != null && "0".equals(respProds.getError()) && respProds.getProds() != null) {
                                listener.onSuccess(respProds);
                            } else {
                                listener.onFailure(null, null);
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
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
     * 根据卡密产品ID获取产品信息
     */
    public static void getProdsByProdId(final Context context, String prodId, final ActionCallbackListener<ProdsResp> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getProdsByProdId");
        // Same lookup and failure texts as getProds, but keyed by prodId and wrapped in the
        // progress dialog.
        params.addBodyParameter("prodId", prodId);
        DialogUtils.showProgress("getProds",context,"",false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // As in the other dialog-wrapped lookups, the dialog is closed before the obj
                // check.
                DialogUtils.disProgress("getProds");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            ProdsResp respProds = ProdsResp.fromJson(msg.obj.toString());
                            if (respProds != null && "0".equals(respProds.getError()) && respProds.getProds() != null) {
                                listener.onSuccess(respProds);
                            } else {
                                if (respProds != null && respProds.getError_description() != null) {
                                    listener.onFailure(null, respProds.getError_description());
                                } else {
                                    listener.onFailure(null, context.getString(R.string.msg_err_server));
                                }
                            }
                            break;
                        case 1:
                            listener.onFailure(null, context.getString(R.string.msg_err_server));
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            listener.onFailure(null, context.getString(R.string.msg_err_server));
                            break;
                    }
                }
            }
        }, null, null);
    }
}
