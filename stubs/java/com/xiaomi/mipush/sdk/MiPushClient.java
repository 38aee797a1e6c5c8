// Stand-in for the Xiaomi push SDK: not rebuilt here; each command is answered to the app's PushMessageReceiver as failed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    /** Result code of every command: there is no push service on this device. */
    private static final long NO_PUSH_SERVICE = 1L;

    public static void registerPush(Context context, String appId, String appKey) {
        answer(context, "register", null);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        answer(context, "unset-alias", alias);
    }

    /** This stand-in never shows a notification, so there is none to clear. */
    public static void clearNotification(Context context) {
    }

    private static void answer(Context context, String command, String argument) {
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                argument == null ? Collections.<String>emptyList() : Collections.singletonList(argument), NO_PUSH_SERVICE);
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
