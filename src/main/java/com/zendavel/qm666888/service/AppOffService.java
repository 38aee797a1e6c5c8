/*
 * Posts an app-off notice to the server on each start: the app origin and the stored access token
 * go to the /god/pushSt/appOff endpoint. The request runs synchronously on the IntentService
 * worker thread. Nothing is sent when the device is offline or no token is stored, and any failure
 * is only logged, so the caller gets no result back.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppOffService extends IntentService {
    private static final String TAG = "AppOffService";

    protected static MyApp mApp;

    public AppOffService() {
        super(AppOffService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (mApp == null) {
                mApp = (MyApp) getApplication();
            }
            // When offline the method ends without a request, and nothing is queued for later.
            boolean isConnect = MyApp.getInstance().isNetworkConnected();
            if (isConnect) {
                String httpurl = this.getString(R.string.http_service_url) + "/god/pushSt/appOff";
                //请求参数
                RequestParams params = new RequestParams(httpurl);
                //设置请求参数的编码格式
                params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                //设置缓存的时间
                params.setCacheMaxAge(1000 * 30);
                //设置连接超时时间
                params.setConnectTimeout(60 * 1000);


                params.addBodyParameter("fromApp", MyApp.fromApp);
                String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                // A null or empty token ends the call here, before any request is built into a
                // post.
                if (StringUtils.isEmpty(token)) {
                    return;
                }
                params.addBodyParameter("access_token", token);
                //采用post方法请求数据
                String string = x.http().postSync(params, String.class);
                // The response is only logged; its content changes no state here.
                Log.i(TAG, "response AppOffService=" + string);
            }
        } catch (Throwable throwable) {
            Log.i(TAG, "onHandleIntent", throwable);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "AppOffService");
        super.onDestroy();
    }

}
