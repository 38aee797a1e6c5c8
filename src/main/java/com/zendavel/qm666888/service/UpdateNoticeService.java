/*
 * Checks the server for a newer app version. When the returned version code is above the installed
 * one, it stores the raw response under the UPD_VER config key and broadcasts ACTION_MPD_VER_ADD
 * with the version name and description. The request needs the stored login token, and without it
 * nothing is sent. Failures are only logged.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.update.UpdateVersion;
import com.zendavel.qm666888.utils.AppInfoUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateNoticeService extends IntentService {

    private static final String TAG = "UpdateNoticeService";
    private static final String UPDATE_API = "/base/profile/v2/gVer";
    /**
     * A field initialiser runs after the super constructor, so this holds the service itself; it
     * is used for the version lookup and the broadcast.
     */
    private Context mContext = this;

    public UpdateNoticeService() {
        super(UpdateNoticeService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "UpdateNoticeService");
        updateVersion();
    }

    private void updateVersion() {

        RequestParams params = new RequestParams(getString(R.string.http_service_url)
                + UPDATE_API);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        String customToken = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (!StringUtils.isEmpty(customToken)) {
            params.addBodyParameter("access_token", customToken);
        } else {
            // No token means no request and no broadcast.
            return;
        }

        try {
            String result = x.http().postSync(params, String.class);
            UpdateVersion updateVer = UpdateVersion.fromJson(result);
            // A code of zero or less is ignored. For example, an installed code of 12 and a
            // returned 13 trigger the save and the broadcast, while a returned 12 or lower does
            // nothing.
            if (updateVer != null && updateVer.getCode() > 0) {
                if (AppInfoUtil.getVersionCode(mContext) < updateVer.getCode()) {
                    AppConfig config = new AppConfig();
                    config.setConfKey("UPD_VER");
                    // The whole JSON response text is stored here, not the parsed fields.
                    config.setConfVal(result);
                    SyConfigDao.save(x.getDb(MyApp.daoConfig), config);

                    Intent intent = new Intent("ACTION_MPD_VER_ADD");
                    intent.putExtra("ver", updateVer.getVer());
                    intent.putExtra("desc", updateVer.getDesc());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "UpdateNoticeService@Throwable", e);
        }
    }
}
