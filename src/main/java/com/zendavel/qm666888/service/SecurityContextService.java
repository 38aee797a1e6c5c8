/*
 * Builds the app-wide OSS client once and stores it in mApp.oss. Its credential provider fetches
 * temporary STS credentials from the server whenever the SDK asks for them. When mApp.oss is
 * already set, an intent does nothing. The provider posts fromApp and an access token: the login
 * token, or the cached TEMP_TOKEN when no login token is stored. A response with error "0" becomes
 * an OSSFederationToken; any other outcome gives null. The service enters the foreground in
 * onCreate.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.oss.FederationToken;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <pre>
 *     desc   : 获取OSS上传下载权限服务
 * </pre>
 */
public class SecurityContextService extends IntentService {
    private MyApp mApp;

    private static final String TAG = "SecurityContextService";

    public SecurityContextService() {
        super(SecurityContextService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 定义常驻通知栏
        Notification notification = new Notification();
        // Foreground status starts when the service is created, before any intent is handled.
        startForeground(1, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.mApp = (MyApp) getApplication();
        HttpUtil httpUtil = HttpUtil.getInstance();
        // This check makes client creation one-time per process; later intents keep the existing
        // client and its provider.
        if (mApp.oss == null) {

            String endpoint = MyApp.getContext().getString(R.string.oss_host_id);
            ClientConfiguration conf = new ClientConfiguration();
            // Both timeouts are 30 * 1000 = 30 000 ms, i.e. 30 s.
            conf.setConnectionTimeout(30 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 1000); // socket超时
            conf.setMaxConcurrentRequest(6); // 最大并发请求数
            conf.setMaxErrorRetry(3); // 失败后最大重试次数
            OSSFederationCredentialProvider credentialProvider = null;
            credentialProvider = new OSSFederationCredentialProvider() {

                FederationToken tempToken;

                // The OSS SDK calls this when it needs credentials, so the network request runs on
                // whichever thread asked.
                @Override
                public OSSFederationToken getFederationToken() {
                    try {
                        String requestUrl = MyApp.getContext().getString(R.string.http_ssl_service_url)
                                + "/base/aliy/oss/gStsTk";
                        RequestParams params = new RequestParams(requestUrl);
                        // 设置连接头
                        params.addHeader("Content-Type",
                                "application/x-www-form-urlencoded;charset=UTF-8");
                        // 添加参数
                        params.addBodyParameter("fromApp", MyApp.fromApp);
                        String token = null;
                        // The login token is read once to test it and again to use it; TEMP_TOKEN
                        // is consulted only when the login token is null or empty.
                        if (!StringUtils.isEmpty(LoginDao.getToken(x.getDb(MyApp.daoConfig)))) {
                            token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                        } else {
                            token = mApp.getCacheString("TEMP_TOKEN");
                        }
                        // Null is returned when neither token exists; an empty TEMP_TOKEN is
                        // still sent.
                        if (token == null)
                            return null;
                        params.addBodyParameter("access_token", token);
                        String response = x.http().postSync(params, String.class);
                        // tempToken is a field; when the request throws, null is returned instead
                        // of the token from an earlier call.
                        tempToken = FederationToken.fromJson(response);
                    } catch (Throwable e) {
                        Log.e(TAG, "getFederationToken failed", e);
                        return null;
                    }
                    // Only error code "0" counts as success; the constant comes first, so a null
                    // error code is treated as failure.
                    if (tempToken != null && "0".equals(tempToken.getError())) {
                        return new OSSFederationToken(
                                tempToken.getAccessKeyId(),
                                tempToken.getAccessKeySecret(),
                                tempToken.getSecurityToken(),
                                tempToken.getExpiration());
                    }
                    // Any other outcome yields null, so no token is handed out.
                    Log.e(TAG, "getFederationToken got no valid token");
                    return null;
                }
            };
            // The client is built with the application as its context, so it can be shared beyond
            // this service's lifetime.
            mApp.oss = new OSSClient(mApp, endpoint, credentialProvider, conf);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "SecurityContextService=onDestroy");
        super.onDestroy();
    }
}
