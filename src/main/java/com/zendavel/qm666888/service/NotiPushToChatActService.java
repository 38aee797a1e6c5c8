/*
 * Opens the chat screen for the group named by the intent's "gno" extra, after fetching that
 * group's record. When online and logged in, it posts gno, the stored open ID and fav "Y". On
 * error "0" it saves the group if it is not already stored, broadcasts ACTION_GP_HIDE_UPDATE and
 * ACTION_GP_UPDATE, and starts ChatAct for type "25" or GroupChatAct for any other type. Offline,
 * without a token, or on any other error code, nothing is opened.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class NotiPushToChatActService extends IntentService {
    private static final String GROUP_MSG_API = "/god/group/973538";
    private static final String TAG = "msg";
    /**
     * Static, so it is set by the first intent handled in the process and reused by later
     * instances.
     */
    protected static MyApp mApp;
    private Context mContext;
    public NotiPushToChatActService() {
        super(NotiPushToChatActService.class.getName());
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (mApp == null) {
            mApp = (MyApp) getApplication();
        }
        // The activity is opened with this gno from the intent, while the broadcasts below use the
        // gno from the response.
        String gno = intent.getStringExtra("gno");
        // When offline the run ends with no request, broadcast or activity.
        if (mApp.isNetworkConnected()) {
            String requestUrl = getString(R.string.http_service_url)
                    + GROUP_MSG_API;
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
            params.addBodyParameter("gno", gno);
            // The open ID comes from the local login table.
            params.addBodyParameter("oids", LoginDao.getOpenId(mApp.db));
            params.addBodyParameter("fav", "Y");

            try {
                // 获取服务端返回数据
                String response = x.http().postSync(params, String.class)
                        .toString();
                // Any exception from the request or from parsing is only logged in the catch.
                SyLR lr = SyLR.fromJson(response);

                if ("0".equals(lr.getError())) {
                    // Saves only when no group with this gno is stored, so an existing record is
                    // never overwritten by the response.
                    if (GpDao.getSyGp(mApp.db, lr.getGno()) == null)
                        GpDao.saveSyGp(mApp.db, lr);
                    Intent intent1 = new Intent("ACTION_GP_HIDE_UPDATE");
                    intent1.putExtra("gno", lr.getGno());
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(intent1);
                    Intent intent2 = new Intent("ACTION_GP_UPDATE");
                    intent2.putExtra("gno", lr.getGno());
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(intent2);
                    // "25" opens ChatAct; any other type, including null, opens GroupChatAct.
                    if(lr!=null && "25".equals(lr.getTp())){
                        Intent chatIntent = new Intent(mContext, ChatAct.class);
                        chatIntent.putExtra("gno", gno);
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service
                        // context; CLEAR_TOP brings an existing instance to the top and clears the
                        // activities above it.
                        chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(chatIntent);
                    }else{
                        Intent chatIntent = new Intent(mContext, GroupChatAct.class);
                        chatIntent.putExtra("gno", gno);
                        chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(chatIntent);
                    }


                }
            } catch (Throwable e) {
                Log.i(TAG, "GroupMsgReceiveService#postSync@Throwable", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "GroupMsgReceiveService#onDestroy");
        super.onDestroy();
    }
}
