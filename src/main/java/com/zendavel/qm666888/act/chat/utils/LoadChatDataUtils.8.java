package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.SyGgDao;
import com.zendavel.qm666888.model.DoorPwModel;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.GpTopModel;
import com.zendavel.qm666888.model.IsolationModel;
import com.zendavel.qm666888.model.OpenWxRpResp;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.msg.BaseGMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import org.xutils.http.RequestParams;

/**
 * Static helpers that post chat-related requests and report results through
 * ActionCallbackListener. Each call creates a Handler with no Looper argument, so it must run on a
 * thread with a Looper, normally the main thread, and the replies arrive on that same thread. In
 * every handler, msg.what 0 means a response body arrived and any other value is treated as a
 * failure.
 */
public class LoadChatDataUtils {
    public static void openWxRp(final Context context, String rpId, String lat, String lng, String isOpenDoor, final ActionCallbackListener<OpenWxRpResp> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/wxRp/open");
        params.addBodyParameter("rpId", rpId);
        if (lat != null)
            params.addBodyParameter("lat", lat);
        if (lng != null)
            params.addBodyParameter("lng", lng);
        if (isOpenDoor != null)
            params.addBodyParameter("isOpenDoor", isOpenDoor);
        // The dialog is shown under the "openWxRp" tag but dismissed by the untagged disProgress()
        // below.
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
                                // Error "-2" shows the server's own text in a dialog, with a
                                // generic toast if that text is empty. Every other error code, and
                                // an unparsable body, gets the generic toast. All of these paths
                                // end in onFailure(null, null).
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
                    // A null body fails without any toast.
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    public static void saveFuncData(final Context context, String gno, String relId, final ActionCallbackListener<BaseGMsg> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/saveFunc");
        params.addBodyParameter("relId", relId);
        params.addBodyParameter("gno", gno);
        // A fresh random mark is sent on every call, so repeated calls are never identical
        // requests.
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
                                // Failures here only show a dialog or toast. The listener hears
                                // about success only, so callers get no callback on error or on a
                                // null body.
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

    public static void pushLimitAction(Context context, MyApp app) {
        if (NetUtils.isNetworkConnected(context)) {
            // Both the push silence window change and the STOP_PULL flag are applied before the
            // request is sent, and the response is ignored. Offline, nothing at all is changed.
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

    public static void doPush(final Context context, final MyApp app, final String hwAk, final String isMi, final String isVivo) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/regPush/reg");
        // hwAk is optional, but isMi and isVivo are always sent, even when null.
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
                    // A null msg.obj is retried under the same shared limit as an error code.
                    if (app.doPushCnt < 5) {
                        doPush(context, app, hwAk, isMi, isVivo);
                        app.doPushCnt++;
                    }
                }
            }


        }, null, null);
    }


    public static AdData getAdData() {
        try {
            String timeStampStr = AppDao.getTimeStamp(ViewHolderUtils.getDb(), "AD_TIMEOUT_POP");
            // A stored value that is not numeric throws NumberFormatException, which the catch
            // below logs before returning null.
            Long lastTs = Long.valueOf(timeStampStr == null ? "0" : timeStampStr);
            Long sysTime = DateUtil.getSysTimeSecond();
            TimeStamp updateTs = new TimeStamp();
            updateTs.seturl("AD_TIMEOUT_POP");
            // The first call with no stored timestamp only records "1" and returns null, so no ad
            // shows on first run. Later calls see 1 > 0 and go on. The stored value is used only
            // as this gate and is never compared with sysTime here.
            if (lastTs <= 0l) {
                updateTs.setLts("1");
                AppDao.saveTimeStamp(ViewHolderUtils.getDb(), updateTs);
                return null;
            }
            List<AdData> ads = null;
            String adcode = "ALL";
            LocationData local = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
            // The ad region falls back from city to province to the cty field, and to "ALL" when
            // there is no location or all three are empty.
            if (local != null) {
                if (!TextUtils.isEmpty(local.getCity()))
                    adcode = local.getCity();
                else if (!TextUtils.isEmpty(local.getProv()))
                    adcode = local.getProv();
                else if (!TextUtils.isEmpty(local.getCty()))
                    adcode = local.getCty();
            }
            ads = SyGgDao.getAllAd(ViewHolderUtils.getDb(), adcode);
            // An empty regional list falls back to the "ALL" ads, so a region with no ads still
            // gets the general pool.
            if (ads == null || ads != null && ads.size() == 0)
                ads = SyGgDao.getAllAd(ViewHolderUtils.getDb(), "ALL");


            if (ads != null && ads.size() > 0) {
                Random rand = new Random();
                int id = rand.nextInt(ads.size());
                AdData imgAd = ads.get(id);
                // If the random pick has no image, a single "ALL" ad replaces it, so the result
                // may be outside the user's region.
                if (imgAd == null || StringUtils.isEmpty(imgAd.getImg())) {

                    imgAd = SyGgDao.getAd(ViewHolderUtils.getDb(), "ALL");
                }
                // The timestamp only moves to the current time in seconds when an ad with an image
                // is actually returned. Misses leave it unchanged.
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
                            // Any non-"0" error, a null parse or a missing body all give onFailure
                            // with no message to the user.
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
        // Offline, the user gets the msg_err_600 toast and the listener fails at once, so nothing
        // is sent.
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
                                // Only error "0" shows the fixed confirmation and calls onSuccess.
                                // Other errors only show a message and never call the listener.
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
                            // Only what == 1 reaches onFailure. Other codes and a null body end
                            // with no callback.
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
                    // A null body ends with no callback, although the progress dialog is still
                    // dismissed.
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                // The parsed model goes to onSuccess without checking its error
                                // field, so callers must check it themselves.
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
                                // A server error with text shows a confirm dialog rather than a
                                // plain message, and it is always followed by onFailure.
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
     * Silent refresh: it shows no progress dialog and no toast, and being offline only calls
     * onFailure.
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
        // There is no connectivity check and no dialog. Offline, the request is sent anyway and
        // fails through the handler.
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
                            // The one-time password model reaches the caller only when error is
                            // "0". Any other outcome gives onFailure with no details.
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


    public static void getChatNoti(final Context context,String gno, final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            // The base comes from the http_service_url string resource and not from getSSL, so
            // this endpoint does not follow getSSL's choice of base.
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
                                    // Server errors only show a toast. The listener is called on
                                    // error "0" or on what == 1, but not on other errors or an
                                    // unparsable body.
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
                                // The listener is told of the failure before handleSyMessage
                                // handles the message.
                                handleSyMessage(msg,context);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            // Offline, only a dialog is shown and the listener gets no callback.
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }

    }


    public static void createSingleChat(final Context context,final String  oid,final ActionCallbackListener<SyLR> listener){
        // Order matters: the friend add must succeed before FriendsReceiveService starts and the
        // single chat is joined. A failure in either step is passed on as onFailure(null, null),
        // so error codes and messages are dropped.
        qjAddFri(context, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                // The service is started before the join, so it runs even if the join then fails.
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

    public static void saveIntercomAddfdText(final Context context, String gno,String sourceGno, final ActionCallbackListener<List<GMsg>> listener) {
        if (NetUtils.isNetworkConnected(context)) {

            // The base comes from http_service_url, the same as getChatNoti and not getSSL.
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

                                // On success, the parsed reply is only logged and the listener is
                                // not called. Only what == 1 reaches the listener.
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
        RequestParams params = new RequestParams(getSSL(context) + "/god/intercom/videoTimeLog");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("mid", mid);
        // sec is sent exactly as given. No unit or range is applied here.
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
                            // The whole response goes to onSuccess, not just its message list, so
                            // callers read both the messages and any other fields from it.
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

}
