/*
 * Takes a push payload as a JSON string and extracts its message body, accepting three shapes: a
 * nested JSON string, a nested object, or no msg key at all. It then branches on the top-level ct.
 * Most branches start a background service carrying a gno or the raw message JSON, and the others
 * send local broadcasts for in-app receivers. The MSG_M6 branch also plays an asset sound through
 * processCustomMessage. clearAllNoti separately picks a notification-clearing path from the device
 * brand.
 */
package com.zendavel.qm666888.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.AdminDesaFansSendMsgService;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.DGpMsgReceiveService;
import com.zendavel.qm666888.service.FansDisaSendMsgService;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.service.RecComMsgService;
import com.zendavel.qm666888.service.RecFriendsService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches push payloads according to their "ct" message type.
 */
public class ActionPushUtil {

    public static final String TAG = ActionPushUtil.class.getSimpleName();

    public static void doAction(Context mContext, String org) {
        if (org == null) {
            return;
        }

        // ct is always read from this outer map, even when the body is taken from a nested msg.
        Map<String, Object> fullMap = DataGson.getInstance().fromJson(org, Map.class);
        Map<String, String> msgMap;
        String msgJson;
        // Three cases for the body. With "msg":"{\"gno\":\"5\"}" the string is parsed. With
        // "msg":{"gno":"5"} the object is re-serialized to get msgJson. With no msg key, the whole
        // payload, ct included, becomes the body.
        if (fullMap.get("msg") instanceof String) {
            msgJson = (String) fullMap.get("msg");
            msgMap = DataGson.getInstance().fromJson(msgJson, Map.class);
        } else {
            msgMap = (Map<String, String>) fullMap.get("msg");
            if (msgMap != null) {
                msgJson = DataGson.getInstance().toJson(msgMap);
            } else {
                msgJson = DataGson.getInstance().toJson(fullMap);
                if (msgJson != null) {
                    msgMap = DataGson.getInstance().fromJson(msgJson, Map.class);
                }
            }
        }

        // With no usable body, handling stops here for every ct.
        if (msgMap == null) {
            return;
        }

        String ct = (String) fullMap.get("ct");
        if (msgMap == null) {
            if (!PushType.MSG_OP1.equals(ct)) {
                return;
            }
        }

        if (PushType.MSG_NEW.equals(ct) || PushType.MSG_DEL.equals(ct)) {
            String gno = msgMap.get("gno");
            String msgTp = msgMap.get("msgTp");
            // The local group record decides the route. Door-type groups go to
            // DGpMsgReceiveService, other known groups go to GroupMsgReceiveService, and an
            // unknown gno starts ChatGrpService with no extras.
            SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            if (groupInfo != null) {
                if (GpType.GP_TYPE_DOOR.equals(groupInfo.getGpTp())) {
                    Intent broadcastIntent = new Intent(mContext, DGpMsgReceiveService.class);
                    broadcastIntent.putExtra("gno", gno);
                    mContext.startService(broadcastIntent);
                } else {
                    Intent groupIntent = new Intent(mContext, GroupMsgReceiveService.class);
                    // The fromPush flag is set only on this path; the MSG_M6 branch starts the
                    // same service without it.
                    groupIntent.putExtra("justLoading", true);
                    groupIntent.putExtra("gno", gno);
                    groupIntent.putExtra("fromPush", "Y");
                    if (msgTp != null) {
                        groupIntent.putExtra("msgTp", msgTp);
                    }
                    mContext.startService(groupIntent);
                }
            } else {
                mContext.startService(new Intent(mContext, ChatGrpService.class));
            }

        } else if (PushType.GROUP_NEW.equals(ct) || PushType.GROUP_DISMISS.equals(ct) || PushType.GROUP_DEL.equals(ct)) {
            Intent intent = new Intent(mContext, ChatGrpService.class);
            intent.putExtra("fromJpush", "Y");
            mContext.startService(intent);
        } else if (PushType.FRIEND_INVITE.equals(ct) || PushType.FRIEND_ACCEPT.equals(ct) || PushType.FRIEND_DEL.equals(ct)) {
            Intent intent = new Intent(mContext, FriendsReceiveService.class);
            // The three friend events share one service, which tells them apart by the ct passed
            // as action.
            intent.putExtra("action", ct);
            mContext.startService(intent);
        } else if (PushType.FRIEND_FIND.equals(ct)) {
            mContext.startService(new Intent(mContext, RecFriendsService.class));
        } else if (PushType.MSG_BC_SY_TEAM.equals(ct)) {

        } else if (PushType.GROUP_DISA_SENDMSG.equals(ct)) {
			Intent intent =new Intent(mContext, FansDisaSendMsgService.class);
			// These three services receive the body as a raw JSON string rather than as separate
			// fields.
			intent.putExtra("msg", msgJson);
			mContext.startService(intent);
        } else if (PushType.GROUP_DISA_FROM_ADMIN_SENDMSG.equals(ct)) {
			Intent intent =new Intent(mContext, AdminDesaFansSendMsgService.class);
			intent.putExtra("msg", msgJson);
			mContext.startService(intent);
        } else if (PushType.MSG_RECOMMENT_NOTI.equals(ct)) {
			Intent intent =new Intent(mContext, RecComMsgService.class);
			intent.putExtra("msg", msgJson);
			mContext.startService(intent);
        } else if (PushType.MSG_RECOMMENT_Del_COMMENT_NOTI.equals(ct)) {
            Intent intent = new Intent("ACTION_RECOMMENT_DEL_COMMENT_MSG");
            intent.putExtra("cid", "");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (PushType.NOTI_N1.equals(ct)) {
            String notiStr = msgMap.get("cnt");
            String contTm = msgMap.get("head");
            // Both cnt and head must be present; if either is missing, neither broadcast is sent.
            if (notiStr == null || contTm == null) {
                return;
            }
            Intent intent = new Intent("ACTION_RECOMMENT_NOTI");
            intent.putExtra("cnt", notiStr);
            intent.putExtra("head", contTm);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            // A second broadcast goes out after the notice, with RecommentNew set to "N".
            intent = new Intent("ACTION_RECOMMENT_NEW");
            intent.putExtra("RecommentNew", "N");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (PushType.MSG_M6.equals(ct)) {
            String gno = msgMap.get("gno");
            Intent groupIntent = new Intent(mContext, GroupMsgReceiveService.class);
            groupIntent.putExtra("justLoading", true);
            groupIntent.putExtra("gno", gno);
            mContext.startService(groupIntent);

            // play the sound named in the message
            processCustomMessage(mContext, msgJson);
        } else if (PushType.MSG_C1.equals(ct)) {
            Intent intent = new Intent("ACTION_COIN_CHANGE");
            intent.putExtra("content", msgMap.get("content"));
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (PushType.MSG_M7.equals(ct)) {
            Intent intent = new Intent("ACTION_TAN_MU");
            intent.putExtra("content", msgJson);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (PushType.NOTI_GAME1.equals(ct)) {

        } else if (PushType.MSG_M8.equals(ct)) {
            Intent badgeIntent = new Intent("ACTION_CHAT_LT_CNT");
            badgeIntent.putExtra("content", msgJson);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(badgeIntent);
        }
        else if (PushType.MSG_OP1.equals(ct)) {
            // The video extra carries the body re-serialized from msgMap rather than the raw
            // msgJson string.
            Log.e(TAG, "Received dopen !ACTION_D_CALL_VIDEO_JP");
            Intent opIntent = new Intent("ACTION_D_CALL_VIDEO_JP");
            if (msgMap != null)
                opIntent.putExtra("video", DataGson.getInstance().toJson(msgMap));
            else
                opIntent.putExtra("video", org);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(opIntent);
        }

    }

    /**
     * The snd field names a file under assets. If the key is missing or the JSON is invalid, the
     * exception is printed, sound stays empty and the method returns.
     */
    private static void processCustomMessage(Context context, String customMessage) {
        String sound = "";
        try {
            JSONObject jsonObject = new JSONObject(customMessage);
            sound = jsonObject.getString("snd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sound.length() == 0)
            return;

        try {
            // openFd throws when the asset is absent or stored compressed; the outer catch only
            // logs it.
            AssetFileDescriptor afd = context.getAssets().openFd(sound);
            if (afd == null)
                return;

            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.setVolume(0.3f, 0.3f);
                mediaPlayer.setLooping(false);
                // The player releases itself when playback ends, so no reference is kept past this
                // method.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // On a setup failure the player is released here and the exception rethrown to the
                // outer catch. The finally block closes the descriptor on both paths, which is
                // allowed once setDataSource has returned.
                mediaPlayer.release();
                throw e;
            } finally {
                afd.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void clearAllNoti(Context context) {
        // Xiaomi devices clear through MiPush. Huawei devices with working push reset the badge to
        // 0 and cancel every notification of this app. All other devices clear through JPush.
        if (StringUtils.isXiaoMi()) {
            MiPushClient.clearNotification(context);
        } else if (StringUtils.isHuawei() && StringUtils.canHuaWeiPush()) {
            BadgeUtil.setHuaweiBadge(0, context);
            NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            nm.cancelAll();

        } else {
            JPushInterface.clearAllNotifications(context);
        }
    }
}
