/*
 * Sets the JPush silence window and writes STOP_PULL = "Y" to the app cache. Then, when online and
 * logged in, it posts fromApp and the token to a server endpoint and only logs the reply. Both
 * local steps run before the network and token checks, so they take effect even when offline or
 * logged out. Any exception is logged and swallowed.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PushLimitService extends IntentService {

    /**
     * Public cache key; this service only ever writes "Y" to it.
     */
    public static final String STOP_PULL = "STOP_PULL";
    private static final String TAG = "PushLimitService";
    /**
     * Static, so it is set by the first intent and shared by later instances in the process.
     */
    protected static MyApp mApp;

    public PushLimitService() {
        super(PushLimitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (mApp == null) {
                mApp = (MyApp) getApplication();
            }
            // The arguments are start hour, start minute, end hour and end minute, so both the
            // start and the end are 0:00.
            JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0 );
            mApp.saveCache(STOP_PULL, "Y");
            if (MyApp.getInstance().isNetworkConnected()) {
                String requestUrl = getString(R.string.http_service_url)
                        + "/god/groupMsg/395082";
                RequestParams params = new RequestParams(requestUrl);
                // 设置连接头
                params.addHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                // 设置缓存有效期
                params.setCacheMaxAge(1000 * 30);
                params.setConnectTimeout(60000);
                // 添加参数
                params.addBodyParameter("fromApp", MyApp.fromApp);
                String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                if (StringUtils.isEmpty(token))
                    return;
                params.addBodyParameter("access_token", token);

                // The response is only logged; nothing is parsed or stored.
                String response = x.http().postSync(params, String.class);
                Log.i(TAG, "response=" + response);
            }
        } catch (Throwable e) {
            Log.i(TAG, "onHandleIntent", e);
        }

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "PushLimitService");
        super.onDestroy();
    }
}
