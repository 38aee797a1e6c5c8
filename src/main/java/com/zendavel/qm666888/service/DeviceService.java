/*
 * Sends the phone's device identifier to the server, tied to the signed-in user's access token.
 * uploadAction returns early, without a request, when there is no token, when READ_PHONE_STATE is
 * not granted, or when getDeviceId returns null. Otherwise it posts the token, the fromApp value
 * and the identifier synchronously; a failure is only printed.
 */
package com.zendavel.qm666888.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

//获取设备信息相关
public class DeviceService extends IntentService
{
    private MyApp mApp;
    private Context mContext;

    public DeviceService() {
        super(DeviceService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        mContext = this;

        mApp = (MyApp) getApplication();

        uploadAction(mContext);
    }

    private void uploadAction(Context context)
    {
        RequestParams param = new RequestParams(this.getString(R.string.http_ssl_service_url) + "/god/intercom/collectIMEI");
        param.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        param.setCacheMaxAge(1000 * 30);
        param.setConnectTimeout(1000 * 60);

        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(access_token))
        {
            return;
        }
        param.addBodyParameter("access_token", access_token);
        param.addBodyParameter("fromApp", MyApp.fromApp);

        // user device info
        TelephonyManager tm = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
        // The missing permission and a null identifier both end the method before any network
        // call, so no request is ever sent without an imei field.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            String imei = tm.getDeviceId();

            if (imei != null)
            {
                param.addBodyParameter("imei", imei);
            } else {

                return;
            }

        } else {

            return;
        }

        String message = null;
        // Blocking post on the IntentService worker thread; a thrown error leaves message null and
        // skips the parsing below.
        try {

            message = x.http().postSync(param, String.class);

        } catch (Throwable e) {

            e.printStackTrace();
        }

        if (message != null) {

            EntityData ret = EntityData.fromJson(message);
            if (ret != null) {
                if ("0".equals(ret.getError())) {
                }
            }
        }
    }
}
