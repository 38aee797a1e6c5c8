// Stand-in for the Xiaomi push SDK: the receiver base. It hands the stand-in's command answers, and a message
// broadcast to it (RECEIVE_MESSAGE with the MiPushMessage as "message"), to the subclass; no push service sends one here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** The app's subclass is declared in the manifest with this action. */
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.COMMAND_RESULT";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.sdk.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            MiPushMessage pushed = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            if (pushed != null && pushed.isNotified()) {
                onNotificationMessageClicked(context, pushed);
            } else if (pushed != null) {
                onReceivePassThroughMessage(context, pushed);
            }
            return;
        }
        if (!ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            return;
        }
        MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        if ("register".equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
