/*
 * Receives JPush broadcasts for a logged-in user and turns them into app actions. Custom messages
 * are routed by content type, either to background services, with the message body or fields from
 * the JSON extra as intent extras, or to in-process LocalBroadcastManager broadcasts. Notification
 * taps parse the JSON extra and open a group chat, a video player or a friend profile, depending
 * on which keys are present. processCustomMessage plays an asset sound for one message type, and
 * isAppRunning decides how a tapped group notification launches its chat.
 */
package com.zendavel.qm666888.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.AdminDesaFansSendMsgService;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.DGpMsgReceiveService;
import com.zendavel.qm666888.service.FansDisaSendMsgService;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.service.NotiPushToChatActService;
import com.zendavel.qm666888.service.RecComMsgService;
import com.zendavel.qm666888.service.RecFriendsService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * 描    述：MessagePushReceiver 接收极光推送消息
 */
public class MessagePushReceiver extends BroadcastReceiver {
    /**
     * Ignores every push while no login is recorded in the xUtils database configured by
     * MyApp.daoConfig, and otherwise delegates to dealJpush.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        DbManager db;

        db = x.getDb(MyApp.daoConfig);
        if (!LoginDao.isLogin(db)) {
            return;
        }
        Bundle bundle = intent.getExtras();

        bundle.getString("cn.jpush.android.EXTRA");
        // Any exception raised while handling the push is caught and only logged, so a malformed
        // push cannot crash the receiver.
        try {
            dealJpush(context, intent);
        } catch (Exception x1) {
            Log.d("tag", x1.toString());
        }

    }

    /**
     * 处理jpush推送过来的消息
     */
    private void dealJpush(Context context, Intent intent) {
        DbManager db;
        String Contentstr = "";
        SyLR gp = null;

        // Repeats the login check with its own database handle, so dealJpush also does nothing
        // when no user is logged in.
        db = x.getDb(MyApp.daoConfig);
        if (!LoginDao.isLogin(db)) {
            return;
        }

        Bundle bundle = intent.getExtras();
        // A broadcast with no extras is ignored, as is any action other than the three JPush
        // actions compared below.
        if (bundle != null) {
            // Custom message: the body becomes Contentstr and the content type picks one branch of
            // the chain. Because each test is constant.equals(contentType), a null or unknown type
            // matches nothing and the message is dropped.
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Contentstr = bundle.getString("cn.jpush.android.MESSAGE");
                String contentType = bundle.getString("cn.jpush.android.CONTENT_TYPE");
                if (PushType.MSG_NEW.equals(contentType)
                        || PushType.MSG_DEL.equals(contentType)) {//个人消息
                    //下载消息
                    gp = GpDao.getSyGp(ViewHolderUtils.getDb(), Contentstr);
                    // For personal message types the body is used as a group number and looked up
                    // through ViewHolderUtils.getDb(); when no local group exists, the whole group
                    // list is synced through ChatGrpService with no extras.
                    if (gp != null) {
                        // Groups of type GpType.GP_TYPE_DOOR are loaded by DGpMsgReceiveService,
                        // which receives only the group number.
                        if (GpType.GP_TYPE_DOOR.equals(gp.getGpTp())) {
                            //通知服务器下载
                            Intent grpIntent = new Intent(context, DGpMsgReceiveService.class);
                            grpIntent.putExtra("gno", Contentstr);
                            context.startService(grpIntent);
                        } else {
                            // Any other known group is loaded by GroupMsgReceiveService with
                            // justLoading true and fromPush set to Y, an extra the MSG_M6 branch
                            // below does not set.
                            Intent grpIntent = new Intent(context, GroupMsgReceiveService.class);
                            grpIntent.putExtra("justLoading", true);
                            grpIntent.putExtra("gno", Contentstr);
                            grpIntent.putExtra("fromPush", "Y");
                            context.startService(grpIntent);
                        }

                    } else {
                        Intent grpIntent = new Intent(context, ChatGrpService.class);
                        context.startService(grpIntent);
                    }
                } else if (PushType.GROUP_NEW.equals(contentType)
                        || PushType.GROUP_DISMISS.equals(contentType)
                        || PushType.GROUP_DEL.equals(contentType)) {//群消息
                    //群消息处理
                    Intent grpIntent = new Intent(context, ChatGrpService.class);
                    // Group creation, dismissal and deletion all start the same sync service, and
                    // the message body is not passed on.
                    context.startService(grpIntent);
                } else if (PushType.FRIEND_INVITE.equals(contentType)
                        || PushType.FRIEND_ACCEPT.equals(contentType)
                        || PushType.FRIEND_DEL.equals(contentType)) {//好友
                    //好友处理,更新本地好友信息
                    Intent grpIntent = new Intent(context, FriendsReceiveService.class);
                    // The service receives the raw body plus the content type as its action, so
                    // invite, accept and delete share one entry point.
                    grpIntent.putExtra("msg", Contentstr);
                    grpIntent.putExtra("action", contentType);
                    context.startService(grpIntent);
                } else if (PushType.FRIEND_FIND.equals(contentType)) {
                    //请求过的好友信息获取
                    Intent grpIntent = new Intent(context, RecFriendsService.class);
                    // Friend-find pushes pass nothing on; the service is started without extras.
                    context.startService(grpIntent);
                } else if (PushType.MSG_BC_SY_TEAM.equals(contentType)) {
                    //普通操作
                } else if (PushType.GROUP_DISA_SENDMSG.equals(contentType)) {//发送消息群类型
                    // GROUP_DISA_SENDMSG and GROUP_DISA_FROM_ADMIN_SENDMSG start different
                    // services, and each receives the raw body under the key msg.
                    Intent grpIntent = new Intent(context, FansDisaSendMsgService.class);
                    grpIntent.putExtra("msg", Contentstr);
                    context.startService(grpIntent);
                } else if (PushType.GROUP_DISA_FROM_ADMIN_SENDMSG.equals(contentType)) {
                    Intent grpIntent = new Intent(context, AdminDesaFansSendMsgService.class);
                    grpIntent.putExtra("msg", Contentstr);
                    context.startService(grpIntent);
                } else if (PushType.MSG_RECOMMENT_NOTI.equals(contentType)) {   //插入推荐评论消息
                    // Unlike the delete notice below, this type goes to a service rather than to a
                    // local broadcast.
                    Intent grpIntent = new Intent(context, RecComMsgService.class);
                    grpIntent.putExtra("msg", Contentstr);
                    context.startService(grpIntent);
                } else if (PushType.MSG_RECOMMENT_Del_COMMENT_NOTI.equals(contentType)) {   //点赞或删除了评论,评论数需要响应减少,发广播让界面刷新
                    // The body is forwarded as cid; only receivers registered with
                    // LocalBroadcastManager in this process see ACTION_RECOMMENT_DEL_COMMENT_MSG.
                    Intent grpIntent = new Intent("ACTION_RECOMMENT_DEL_COMMENT_MSG");
                    grpIntent.putExtra("cid", Contentstr);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent);
                } else if (PushType.NOTI_N1.equals(contentType)) {   //推荐消息,通知
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    String cnt = "";
                    String head = "";
                    // cnt is read before head, so an extra of {"cnt":"3"} yields cnt 3 and an
                    // empty head, while a missing cnt or an unparsable extra leaves both empty.
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        cnt = jsonObject.getString("cnt");
                        head = jsonObject.getString("head");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Two local broadcasts follow: one carries cnt and head, and
                    // ACTION_RECOMMENT_NEW carries RecommentNew set to N.
                    Intent grpIntent = new Intent("ACTION_RECOMMENT_NOTI");
                    grpIntent.putExtra("cnt", cnt);
                    grpIntent.putExtra("head", head);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent);

                    Intent grpIntent1 = new Intent("ACTION_RECOMMENT_NEW");
                    grpIntent1.putExtra("RecommentNew", "N");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent1);

                } else if (PushType.MSG_M6.equals(contentType)) {
                    // The group number comes from the JSON extra, not from the body; if the extra
                    // lacks gno, the service is still started with an empty gno.
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    String gno = "";
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        gno = jsonObject.getString("gno");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same loading request as for a known personal-message group, but without the
                    // fromPush extra.
                    Intent grpIntent = new Intent(context, GroupMsgReceiveService.class);
                    grpIntent.putExtra("justLoading", true);
                    grpIntent.putExtra("gno", gno);
                    context.startService(grpIntent);
                    // After the load is requested, plays the sound named by the extra's snd key,
                    // if there is one.
                    processCustomMessage(context, bundle);
                } else if (PushType.MSG_C1.equals(contentType)) {
                    // MSG_C1 and MSG_M7 both forward the raw body as content, under
                    // ACTION_COIN_CHANGE and ACTION_TAN_MU respectively.
                    Intent grpIntent = new Intent("ACTION_COIN_CHANGE");
                    grpIntent.putExtra("content", Contentstr);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent);
                } else if (PushType.MSG_M7.equals(contentType)) {  //弹幕
                    Intent grpIntent = new Intent("ACTION_TAN_MU");
                    grpIntent.putExtra("content", Contentstr);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent);
                } else if (PushType.NOTI_GAME1.equals(contentType)) {  //游戏

                } else if (PushType.MSG_M8.equals(contentType)) {
                    // MSG_M8 and MSG_OP1 forward the JSON extra string unparsed, under content and
                    // video respectively.
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    Intent grpIntent = new Intent("ACTION_CHAT_LT_CNT");
                    grpIntent.putExtra("content", extra);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent);

                } else if (PushType.MSG_OP1.equals(contentType)) {//控制语音或视频
                    String extra = bundle.getString("cn.jpush.android.EXTRA");
                    Intent grpIntent = new Intent("ACTION_D_CALL_VIDEO_JP");    //拨打或结束音视频
                    grpIntent.putExtra("video", extra);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(grpIntent);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                // Notification tap: every target id comes from the JSON extra, and the message
                // body is not used.
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // gno and mGno start as null and the others as empty strings; the branch tests
                // below handle both forms.
                String gno = null;
                String all = "";
                String reqId = "";
                String mid = "";
                String mGno = null;

                // Each try block parses the extra again, so a missing key aborts only its own
                // block. JSONObject.getString throws JSONException for an absent key, and that
                // exception is printed and skipped.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    gno = jsonObject.getString("gno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // mid is assigned before mGno is read. An extra of {"mid":"m1"} gives mid m1 and
                // leaves mGno null, while gno stays null from the first block, so the video branch
                // opens without fromGno.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    mid = jsonObject.getString("mid");
                    mGno = jsonObject.getString("mGno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    jsonObject.getString("targetChatId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // all takes the foid value and reqId takes the rid value; a missing foid also
                    // leaves reqId empty.
                    all = jsonObject.getString("foid");
                    reqId = jsonObject.getString("rid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Targets are tried in a fixed order: a non-empty gno wins over mid, and mid wins
                // over all, so an extra with both gno and mid opens only the chat.
                if (gno != null && gno.length() > 0) {
                    // When a process named after the package is found, chats open with CLEAR_TOP
                    // and the tap is traced; otherwise the same routing runs without CLEAR_TOP and
                    // without tracing.
                    if (isAppRunning(context, context.getPackageName())) {
                        // Only groups already stored locally are opened directly: in ChatAct when
                        // their tp is the string 25, and in GroupChatAct for any other tp or a
                        // null lookup result.
                        if (GpDao.isExistGp(db, gno)) {
                            SyLR gpInfo = GpDao.getSyGp(db, gno);
                            if (gpInfo != null && "25".equals(gpInfo.getTp())) {
                                Intent resetTwIntent = new Intent(context, ChatAct.class);
                                resetTwIntent.putExtra("gno", gno);
                                resetTwIntent.putExtra("fromNoti", "Y");
                                // NEW_TASK is required to start an activity from a receiver
                                // context; CLEAR_TOP removes the activities above an existing
                                // instance of the chat.
                                resetTwIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(resetTwIntent);
                            } else {
                                Intent resetTwIntent = new Intent(context, GroupChatAct.class);
                                resetTwIntent.putExtra("gno", gno);
                                resetTwIntent.putExtra("fromNoti", "Y");
                                resetTwIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(resetTwIntent);
                            }
                        } else {
                            // A group unknown locally is handed to NotiPushToChatActService with
                            // its number instead of opening an activity here.
                            Intent readIntent = new Intent(context, NotiPushToChatActService.class);
                            readIntent.putExtra("gno", gno);
                            context.startService(readIntent);
                        }
                        // Records the tap as CLICK_NOTIFICATION with relTp GNO, passing the group
                        // number as both relId and gno.
                        Intent traceItent = new Intent(context, UsrActionTraceService.class);
                        traceItent.putExtra("tp1", "CLICK_NOTIFICATION");
                        traceItent.putExtra("relTp", "GNO");
                        if (gno != null) {
                            traceItent.putExtra("relId", gno);
                        }
                        if (gno != null) {
                            traceItent.putExtra("gno", gno);
                        }
                        context.startService(traceItent);
                    } else {//应用未启动
                        if (GpDao.isExistGp(db, gno)) {
                            SyLR gpInfo = GpDao.getSyGp(db, gno);
                            if (gpInfo != null && "25".equals(gpInfo.getTp())) {
                                Intent resetTwIntent = new Intent(context, ChatAct.class);
                                resetTwIntent.putExtra("gno", gno);
                                resetTwIntent.putExtra("fromNoti", "Y");
                                // Only NEW_TASK is set on this path, and no trace service is
                                // started.
                                resetTwIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(resetTwIntent);
                            } else {
                                Intent resetTwIntent = new Intent(context, GroupChatAct.class);
                                resetTwIntent.putExtra("gno", gno);
                                resetTwIntent.putExtra("fromNoti", "Y");
                                resetTwIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(resetTwIntent);
                            }
                        } else {
                            Intent readIntent = new Intent(context, NotiPushToChatActService.class);
                            readIntent.putExtra("gno", gno);
                            context.startService(readIntent);
                        }
                    }
                } else if (mid != null && mid.length() > 0) {
                    // Opens the video player for item mid with looping Y and fromNoti Y; fromGno
                    // is added only when mGno was parsed.
                    Intent intentVideo = new Intent(context, IjkplayerAct.class);
                    intentVideo.putExtra("twId", mid);
                    intentVideo.putExtra("looping", "Y");
                    intentVideo.putExtra("fromNoti", "Y");
                    if (mGno != null) {
                        intentVideo.putExtra("fromGno", mGno);
                    }
                    intentVideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentVideo);

                    // Traced like a group tap, but with relTp MID, relId set to mid and, when
                    // present, mGno as gno.
                    Intent traceItent = new Intent(context, UsrActionTraceService.class);
                    traceItent.putExtra("tp1", "CLICK_NOTIFICATION");
                    traceItent.putExtra("relTp", "MID");
                    if (mid != null) {
                        traceItent.putExtra("relId", mid);
                    }
                    if (mGno != null) {
                        traceItent.putExtra("gno", mGno);
                    }
                    context.startService(traceItent);
                } else if (!StringUtils.isEmpty(all)) {
                    // Opens FriendInfoAct with oid set to the foid value, request set to Y, and
                    // reqId set to the rid value, which is empty when rid was absent.
                    Intent intent2 = new Intent(context, FriendInfoAct.class);
                    intent2.putExtra("oid", all);
                    intent2.putExtra("request", "Y");
                    intent2.putExtra("reqId", reqId);
                    // started from a receiver context, so a new task is required
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }
        }
    }

    /**
     * 判断指定名称的进程是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        // Scans the running process list for a process whose name exactly equals packageName; a
        // process with a suffixed name such as packageName:push does not match.
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not running.
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    /**
     * Plays a one-shot sound from the app's assets, named by the snd key of the JSON extra; it is
     * called only for MSG_M6 pushes.
     */
    private static void processCustomMessage(Context context, Bundle bundle) {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        String snd = "";
        try {
            JSONObject jsonObject = new JSONObject(extra);
            snd = jsonObject.getString("snd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing snd key or an unparsable extra leaves snd empty, and nothing is played.
        if (snd.length() == 0) {
            return;
        }
        AssetFileDescriptor afd = null;
        MediaPlayer mp1 = null;
        try {
            // A missing asset, or one that openFd cannot open as a descriptor, throws and lands in
            // the catch below.
            afd = context.getAssets().openFd(snd);
            if (afd == null)
                return;
            mp1 = new MediaPlayer();
            mp1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Plays once, at 30 percent volume on both channels.
            mp1.setVolume(0.3f, 0.3f);
            mp1.setLooping(false);
            // The player releases itself when playback ends, since no reference to it is kept
            // after this method returns.
            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare blocks until the player is ready, so start can follow directly.
            mp1.prepare();
            mp1.start();
        } catch (Exception e) {
            // On any failure the partly built player is released here, because its completion
            // listener will never run.
            if (mp1 != null) {
                mp1.release();
            }
            e.printStackTrace();
        } finally {
            // The asset descriptor is closed whether or not playback started; MediaPlayer lets the
            // caller close it once setDataSource has returned.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
