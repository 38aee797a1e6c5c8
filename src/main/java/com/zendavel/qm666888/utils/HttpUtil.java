package com.zendavel.qm666888.utils;

import android.os.Handler;
import android.os.Message;

import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.login.LoginResponse;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's requests go out here, through xUtils. A reply comes back to the caller's Handler:
 * what 0 with the body, what 1 with the error (an HttpException carries the HTTP code). When the
 * caller passed a RespData, that object is the obj of both, the body in its resultJson.
 * A 401 for a caller with an HttpCallBack renews the token with the stored refresh token first:
 * onSuccess then asks the caller to send the request again, onFail tells it the renewal failed.
 */
public class HttpUtil {

    public static final int WHAT_OK = 0;
    public static final int WHAT_FAIL = 1;

    public interface HttpCallBack {
        /** The token could not be renewed; the request is given up. */
        void onFail(RequestParams params, Handler handler, RespData rData);

        /** The token was renewed; the request can be sent again as it is. */
        void onSuccess(RequestParams params, Handler handler, RespData rData);

        /** The running request, for cancelling it. */
        void getHttp(Callback.Cancelable cancelable);
    }

    private static HttpUtil instance;

    // not a fixed pool: an OSS upload runnable loops its thread's Looper and keeps the thread
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /** Background threads for blocking work such as OSS uploads. */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void HttpPost(RequestParams params, Handler handler, RespData rData) {
        HttpPost(params, handler, rData, null);
    }

    public void HttpPost(final RequestParams params, final Handler handler, final RespData rData,
                         final HttpCallBack callBack) {
        DbManager db = ViewHolderUtils.getDb();
        if (params.getParams("access_token").isEmpty()) {
            String token = LoginDao.getToken(db);
            if (!StringUtils.isEmpty(token)) {
                params.addBodyParameter("access_token", token);
            }
        }
        if (params.getParams("fromApp").isEmpty() && MyApp.fromApp != null) {
            params.addBodyParameter("fromApp", MyApp.fromApp);
        }
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (rData != null) {
                    rData.setResultJson(result);
                    send(handler, WHAT_OK, rData);
                } else {
                    send(handler, WHAT_OK, result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callBack != null && ex instanceof HttpException && ((HttpException) ex).getCode() == 401) {
                    renewToken(params, handler, rData, callBack);
                    return;
                }
                send(handler, WHAT_FAIL, rData != null ? rData : ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        if (callBack != null) {
            callBack.getHttp(cancelable);
        }
    }

    private void renewToken(final RequestParams params, final Handler handler, final RespData rData,
                            final HttpCallBack callBack) {
        final DbManager db = ViewHolderUtils.getDb();
        final LoginResponse login = LoginDao.getLoginInfo(db);
        if (login == null || StringUtils.isEmpty(login.getRefresh_token())) {
            callBack.onFail(params, handler, rData);
            return;
        }
        LoginUtils.refreshtoken(MyApp.getContext(), login.getRefresh_token(), new ActionCallbackListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                if (data == null || !"0".equals(data.getError()) || StringUtils.isEmpty(data.getAccess_token())) {
                    callBack.onFail(params, handler, rData);
                    return;
                }
                login.setAccess_token(data.getAccess_token());
                login.setRefresh_token(data.getRefresh_token());
                LoginDao.saveLoginInfo(db, login);
                params.removeParameter("access_token");
                params.addBodyParameter("access_token", data.getAccess_token());
                callBack.onSuccess(params, handler, rData);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                callBack.onFail(params, handler, rData);
            }
        });
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}
