/*
 * Any broadcast delivered here, whatever its action, starts GroupMsgBootService through an
 * explicit intent that carries no extras; no other state is read or changed.
 */
package com.zendavel.qm666888.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.service.GroupMsgBootService;

/**
 * 描    述：群消息长广播接收广播
 */
public class GroupMsgLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 接收到广播之后，启动群消息服务
        Log.i("boot", "GroupMsgLocalReceiver");
        Intent mIntent = new Intent();
        mIntent.setClass(context, GroupMsgBootService.class);

        context.startService(mIntent);
    }

}
