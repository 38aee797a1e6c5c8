/*
 * Starts GroupMsgBootService for every broadcast it receives; the intent's action is never
 * inspected, so all broadcasts routed here have the same effect.
 */
package com.zendavel.qm666888.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.service.GroupMsgBootService;

/**
 * 描    述：群消息开机自动运行的Receiver
 */
public class GroupMsgBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 接收到广播之后，启动群消息服务
        Log.i("boot", "GroupMsgBootReceiver");
        Intent mIntent = new Intent();
        mIntent.setClass(context, GroupMsgBootService.class);

        context.startService(mIntent);
    }

}
