/*
 * Fetches the message-button state from the server once per intent and caches the raw JSON under
 * the app cache key "MsgBtnSta". The request is a synchronous POST on the IntentService worker
 * thread that carries fromApp and the stored login token; with no token nothing is sent. The UI is
 * notified only when no earlier state was cached, and the time of the "ADR_NEW" ext entry is saved
 * separately. Any failure is logged and leaves the cache as it was.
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
import com.zendavel.qm666888.model.group.ExtConfig;
import com.zendavel.qm666888.model.group.MsgBtnStateResp;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <pre>
 *     desc   : 消息按钮开关状态检测服务
 * </pre>
 */

public class MsgBtnStateService extends IntentService {

    /**
     * Path appended to the http_service_url string resource to form the request URL.
     */
    private static final String MSG_BTN_API = "/god/groupMsgTemp/537872";
    private MyApp mApp;
    private Context mContext;

    public MsgBtnStateService(){
        super(MsgBtnStateService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both fields are reassigned on every intent before any use, so they never hold a value
        // from an earlier run.
        mContext = this;
        mApp = (MyApp) getApplication();
        String requestUrl = getString(R.string.http_service_url) + MSG_BTN_API;
        RequestParams params = new RequestParams(requestUrl);
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        // 设置缓存有效期
        params.setCacheMaxAge(1000 * 30);
        // Connect timeout is 60 000 ms, i.e. 60 s; the cache age above is 30 000 ms, i.e. 30 s.
        params.setConnectTimeout(60000);
        params.addBodyParameter("fromApp", MyApp.fromApp);
        // A null or empty token ends the run with no request, no cache write and no broadcast.
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(token))
            return;
        params.addBodyParameter("access_token", token);
        try {
            String response = x.http().postSync(params, String.class);
            if (!StringUtils.isEmpty(response)) {
                MsgBtnStateResp res = MsgBtnStateResp.fromJson(response);
                // The constant comes first, so a null error code counts as failure instead of
                // throwing.
                if (res != null && "0".equals(res.getError())) {
                    // The old value must be read before it is overwritten; with these two lines
                    // swapped the check below would always see the new response and never send the
                    // broadcasts.
                    String oldStateJson = mApp.getCacheString("MsgBtnSta");
                    mApp.saveCache("MsgBtnSta", response);
                    if (StringUtils.isEmpty(oldStateJson)){
                        //通知UI
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(new Intent("ACTION_UPDATE_SENDMSG_BTN_STATE"));
                        // The parsed response goes out as the "adverts" extra, which this putExtra
                        // overload accepts only as a Serializable or Parcelable.
                        LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(new Intent("ACTION_UPDATE_MAIN_AD")
                                        .putExtra("adverts",res));
                    }
                    // Scans the entries in order and stops at the first one whose app is
                    // "ADR_NEW"; with no match, VDR_RECORED_TIME keeps its previous value.
                    if (res.getExt() != null && res.getExt().size()>0){
                        for (int i = 0 ; i<res.getExt().size(); i++){
                            ExtConfig extConfig = res.getExt().get(i);
                            String key = extConfig.getApp();
                            if ("ADR_NEW".equals(key)){
                                // The time is stored as its decimal string, e.g. 15 becomes "15".
                                mApp.saveCache("VDR_RECORED_TIME", String.valueOf(extConfig.getTime()));
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("DATA", e.getMessage(), e);
        }
    }
}
