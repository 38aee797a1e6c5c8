/*
 * Replaces the locally stored recommended groups with the server's suggested list. After a
 * synchronous POST with fromApp and the login token, a response with error "0" and a groups list
 * is handled in three steps. Each group is tagged as recommended with unread 0 and passed to
 * FollowUtils.updateLastMsgWithNewGp. Then all stored groups of that type are deleted and the new
 * ones saved, and ACTION_D_UPDATE_RCM_GP_LIST is broadcast. On any exception the same broadcast is
 * sent, and for HTTP errors the error code goes to LoadChatDataUtils.handleThrowable.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecGrpService extends IntentService {
    private static final String TAG = "RecGrpService";
    private MyApp mApp;
    private Context mContext;

    public RecGrpService() {
        super(DoorsGrpService.class.getName());
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mApp = (MyApp) getApplication();
        loadGroup();
    }

    private void loadGroup() {
        String requestUrl = getString(R.string.http_service_url)
                + "/god/intercom/suggestGrpGet";
        RequestParams params = new RequestParams(requestUrl);
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60000);
        // 添加参数
        params.addBodyParameter("fromApp", MyApp.fromApp);
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // With no login token the run ends with no request and no broadcast.
        if (StringUtils.isEmpty(token))
            return;
        params.addBodyParameter("access_token", token);


        try {
            String response = x.http().postSync(params, String.class);
            if (response != null){
                // The raw response is logged whenever one is returned.
                Log.i(TAG,"message 3="+response);
            }
            SyLrResp res = SyLrResp.fromJson(response);
            if (res != null && "0".equals(res.getError()) && res.getGroups()!=null) {
                // All type 100 groups are deleted once the new ones are ready, so an empty list
                // from the server clears them; a missing list leaves them untouched.
                if (res.getGroups().size() > 0) {
                    for (SyLR lr : res.getGroups()) {
                        // The type is set before saving, so these rows match the type that the
                        // next refresh deletes.
                        lr.setGpTp(GpType.GP_TYPE_RECOMMENT);
                        // Recommended groups are always stored with zero unread messages.
                        lr.setUnRead(0);
                        FollowUtils.updateLastMsgWithNewGp(mContext, lr);
                    }
                }
                GpDao.delAllDGp(mApp.db, GpType.GP_TYPE_RECOMMENT);
                for (SyLR lr : res.getGroups()) {
                    GpDao.saveSyGp(x.getDb(MyApp.daoConfig), lr);
                }
                Intent intent = new Intent("ACTION_D_UPDATE_RCM_GP_LIST");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            // Listeners are told to refresh on failure too, so they reload whatever groups are
            // still stored.
            Intent intent = new Intent("ACTION_D_UPDATE_RCM_GP_LIST");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            try {
                // 按HTTP错误码处理异常
                HttpException httpException = (HttpException) e;
                LoadChatDataUtils.handleThrowable(mContext, httpException.getErrorCode());
            }catch (Exception ee){
            }
        }
    }
}
