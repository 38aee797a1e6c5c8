/*
 * Relays a text message to the app's own screens: each handled intent has its "msg" extra
 * rebroadcast locally as ACTION_ADMIN_GAG_SENDMSG, so only receivers inside this process get it.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 该类负责广播(普通 管理设置 禁言)消息到主界面更新状态
 */
public class AdminDesaFansSendMsgService extends IntentService {
    private Context mContext = this;

    public AdminDesaFansSendMsgService() {
        super(AdminDesaFansSendMsgService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields null, which is forwarded unchanged.
        String msg = intent.getStringExtra("msg");
        try {
            Intent sendIntent = new Intent("ACTION_ADMIN_GAG_SENDMSG");
            sendIntent.putExtra("msg", msg);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
        } catch (Exception e) {
        }
    }
}
