/*
 * Push service for the HMS push library. A new token is stored on the MyApp singleton and reported
 * through LoadChatDataUtils.doPush, while incoming data messages are handed as raw strings to
 * ActionPushUtil.doAction. Upstream send results are only logged. setBadgeNum writes a count to
 * the launcher's badge provider.
 */
package com.zendavel.qm666888.receiver;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.utils.ActionPushUtil;

/**
 * 描    述：推送
 */
public class HuaweiPushRevicer extends HmsMessageService {
    private static final String TAG = "PushDemoLog";

    boolean mIsSupportedBade = true;

    /**
     * Empty or null tokens are ignored, so huaweiToken keeps its previous value; the stored field
     * is then read back as the token argument to doPush.
     */
    @Override
    public void onNewToken(String s) {
        Log.i(TAG, "received refresh token:" + s);

        // send the token to your app server.
        if (!TextUtils.isEmpty(s)) {
            Log.i(TAG, "11 get token:" + s);
            MyApp.getInstance().huaweiToken = s;
            LoadChatDataUtils.doPush(getApplicationContext(), MyApp.getInstance(), MyApp.getInstance().huaweiToken, "N", "N");
        }
    }

    /**
     * Sends the package, launcher activity class and count to the badge content provider through
     * the change_badge call; any failure, such as a launcher without that provider, clears
     * mIsSupportedBade and is otherwise swallowed.
     */
    public void setBadgeNum(int badgeNum) {
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("package", "com.zendavel.qm666888");
            localBundle.putString("class", "com.zendavel.qm666888.WelcomeAct");
            localBundle.putInt("badgenumber", badgeNum);
            this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception e) {
            mIsSupportedBade = false;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "onMessageReceived is called");

        // Check if the message contains a data payload.
        if (message.getData().length() > 0) {
            Log.i(TAG, "Message data payload: " + message.getData());
            // Only a non-empty data string is forwarded, and a failure inside doAction is logged
            // rather than passed back to the push library.
            try {
                ActionPushUtil.doAction(this, message.getData() != null ? message.getData() : "");  //推送后执行指令
            } catch (Exception e) {
                Log.e(TAG, "Failed to handle push data payload", e);
            }
        }
    }

    private void startWorkManagerJob(RemoteMessage remoteMessage) {
        Log.d(TAG, "Start new Job processing.");
    }

    private void processWithin10s(RemoteMessage remoteMessage) {
        Log.d(TAG, "Processing now.");
    }


    /**
     * 上行消息发送成功事件。可选实现。
     *
     * @param msgId  消息ID，在发送消息时设置。
     */
    @Override
    public void onMessageSent(String msgId) {
        Log.i(TAG, "onMessageSent called, Message id:" + msgId);
    }

    /**
     * 上行消息发送错误事件
     *
     * @param msgId     消息ID，在发送消息时设置。
     * @param exception 异常对象，包含错误码和错误信息等信息。
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
        Log.i(TAG, "onSendError called, message id:" + msgId + ", ErrCode:"
                + ((SendException) exception).getErrorCode() + ", description:" + exception.getMessage());
    }
}
