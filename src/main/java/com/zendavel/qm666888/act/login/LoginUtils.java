package com.zendavel.qm666888.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;

import org.xutils.http.RequestParams;

/**
 * Sign-in requests (phone code, token, token renewal, profile, WeChat binding) and login state.
 */
public class LoginUtils {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /** A login record is stored. */
    public static boolean isLoginUser(Context context) {
        return LoginDao.isLogin(ViewHolderUtils.getDb());
    }

    /** Message times are shown in a group to a signed-in user. */
    public static boolean showMessageTime(Context context, SyLR gp, LoginUser user) {
        return gp != null && user != null;
    }

    /** Asks for a login code by SMS; onSuccess gets the reply message, its obj the body. */
    public static void getCodeForPhoneLogin(Context context, String phone, final ActionCallbackListener<Message> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/phone/code");
        params.addBodyParameter("mp", phone);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpUtil.WHAT_OK && msg.obj != null) {
                    listener.onSuccess(msg);
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null);
    }

    /** Signs in with phone and SMS code. */
    public static void loginTask(Context context, String phone, String code, ActionCallbackListener<LoginResponse> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/phone/token");
        params.addBodyParameter("mp", phone);
        params.addBodyParameter("code", code);
        postToken(context, params, listener);
    }

    /** Trades a refresh token for a new access token. */
    public static void refreshtoken(Context context, String refreshToken, ActionCallbackListener<LoginResponse> listener) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/refresh/token");
        params.addBodyParameter("refresh_token", refreshToken);
        postToken(context, params, listener);
    }

    /** The profile of the user holding accessToken. */
    public static void loadUserInfo(Context context, String accessToken, final ActionCallbackListener<LoginUser> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(context.getString(R.string.http_ssl_service_url) + "/base/profile/v2/gUp");
        params.addBodyParameter("access_token", accessToken);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUser user = null;
                if (msg.what == HttpUtil.WHAT_OK && msg.obj != null) {
                    user = LoginUser.fromJson(msg.obj.toString());
                }
                if (user != null && "0".equals(user.getError())) {
                    listener.onSuccess(user);
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null);
    }

    /**
     * Binds the WeChat account of an authorisation code to the signed-in user, then broadcasts
     * ACTION_D_RELOGIN_WX, or ACTION_D_RELOGIN_WX_ERRO after telling the user what failed.
     */
    public static void getWxTokenWithCode(final Context context, MyApp app, String code) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/passport/wx/bind");
        params.addBodyParameter("code", code);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EntityData data = null;
                if (msg.what == HttpUtil.WHAT_OK && msg.obj != null) {
                    data = EntityData.fromJson(msg.obj.toString());
                }
                String action = "ACTION_D_RELOGIN_WX";
                if (data == null || !"0".equals(data.getError())) {
                    action = "ACTION_D_RELOGIN_WX_ERRO";
                    ToastUtil.show(context, data != null && data.getError_description() != null
                            ? data.getError_description() : context.getString(R.string.msg_wx_fail));
                }
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }, null);
    }

    private static void postToken(Context context, RequestParams params, final ActionCallbackListener<LoginResponse> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        params.addBodyParameter("client_id", CLIENT_ID);
        params.addBodyParameter("client_secret", CLIENT_SECRET);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginResponse resp = null;
                if (msg.what == HttpUtil.WHAT_OK && msg.obj != null) {
                    resp = LoginResponse.toObject(msg.obj.toString());
                }
                if (resp != null) {
                    listener.onSuccess(resp);
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null);
    }
}
