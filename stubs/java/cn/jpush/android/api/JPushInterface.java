// Stand-in for the JPush SDK: not rebuilt here; no push service runs, so nothing arrives and an alias is never set.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** Result code handed to a TagAliasCallback: there is no push service to set the alias with. */
    private static final int NO_PUSH_SERVICE = -1;

    public static void init(Context context) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** No notification was ever shown by this stand-in, so there is none to clear. */
    public static void clearAllNotifications(Context context) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    /** Answers the callback on the main thread with a failure code, as a service that cannot be reached would. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NO_PUSH_SERVICE, alias, tags);
            }
        });
    }
}
