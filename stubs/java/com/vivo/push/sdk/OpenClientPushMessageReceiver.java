// Stand-in for the vivo push SDK: the receiver base. A clicked notification broadcast to it (RECEIVE with the
// UPSNotificationMessage as "notification") goes to the subclass; the stand-in client never registers, so no push service sends one.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        UPSNotificationMessage clicked = (UPSNotificationMessage) intent.getSerializableExtra(EXTRA_NOTIFICATION);
        if (ACTION_RECEIVE.equals(intent.getAction()) && clicked != null) {
            onNotificationMessageClicked(context, clicked);
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
