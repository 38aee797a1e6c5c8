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

/**
 * Reports one share or view of a message or product: "mid", the action "tp" and, when given, the
 * owner "tid".
 */
public class LogShareService extends IntentService {
    private static final String LOG_API = "/dtc/share/save";

    public LogShareService() {
        super(LogShareService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String mid = intent != null ? intent.getStringExtra("mid") : null;
        String token = LoginDao.getToken(((MyApp) getApplication()).db);
        if (StringUtils.isEmpty(mid) || StringUtils.isEmpty(token)) {
            return;
        }
        RequestParams params = new RequestParams(getString(R.string.http_ssl_service_url) + LOG_API);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("access_token", token);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addBodyParameter("mid", mid);
        if (intent.getStringExtra("tp") != null) {
            params.addBodyParameter("tp", intent.getStringExtra("tp"));
        }
        if (intent.getStringExtra("tid") != null) {
            params.addBodyParameter("tid", intent.getStringExtra("tid"));
        }
        try {
            x.http().postSync(params, String.class);
        } catch (Throwable e) {
            Log.e("DATA", "LogShareService=>" + e.getMessage(), e);
        }
    }
}
