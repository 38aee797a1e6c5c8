/*
 * Receives MiPush SDK callbacks and turns them into app actions. A pass-through message hands its
 * extra map, re-serialised to JSON, to ActionPushUtil.doAction. A tapped notification parses the
 * JSON held in the extra "msg" and opens one of three things: a group or private chat, a video
 * player, or a friend-request screen. For the chat and video cases it also starts
 * UsrActionTraceService to record the click. Command and registration results store their
 * arguments in instance fields, and only when the result code is 0.
 */
package com.zendavel.qm666888.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.NotiPushToChatActService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.ActionPushUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * Each field keeps the last topic, alias, account, registration id, time window or content this
 * receiver instance saw, overwritten on every matching callback.
 */
public class MiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mReason;
    private String mCommand;
    private long mResultCode;
    private static final String TAG = "MiMessageReceiver";

    public MiMessageReceiver() {
        this.mResultCode = -1L;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The content is logged but never parsed; only the extra map drives the action below.
        mMessage = message.getContent();

        Log.d(TAG,"====="+mMessage);

        // 在这里处理推送
        Log.i(TAG,"小米推送");

        // Only the first non-empty of topic, alias and user account is stored, so a message with
        // both a topic and an alias updates mTopic alone.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        Map<String, String> extra = message.getExtra();
        if (extra!=null){
            try {
                // doAction takes a string, so the map goes back through DataGson to JSON first;
                // any exception from it is logged and dropped so the callback still returns
                // normally.
                ActionPushUtil.doAction(context, DataGson.getInstance().toJson(extra));
            }catch (Exception e){
                Log.d("tag", e.toString());
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        try {
            Map<String, String> extra = message.getExtra();
            if (extra != null) {

                String gno = null;
                String msgTp = null;
                String mid = null;
                String mGno = null;
                String rid = null;
                String foid = null;

                // The "msg" extra is itself a JSON object string parsed into a raw Map; a
                // non-string value such as a number makes the String cast throw, and the outer
                // catch then ends the handling.
                if (extra.get("msg") != null) {
                    Map map = DataGson.getInstance().fromJson(extra.get("msg"), Map.class);
                    gno = (String) map.get("gno");
                    msgTp = (String) map.get("msgTp");
                    mid = (String)map.get("mid");
                    mGno = (String)map.get("mGno");
                    foid = (String)map.get("foid");
                    rid = (String)map.get("rid");
                }

                // Routing priority is group, then video, then friend request. A group needs gno
                // and msgTp both non-empty and gno not the literal text "null". A message carrying
                // both gno and mid opens only the chat.
                if (!StringUtils.isEmpty(gno) && !StringUtils.isEmpty(msgTp) && !"null".equals(gno)) {

                    // Only groups already in the local database are opened directly; an unknown
                    // group is passed by gno alone to NotiPushToChatActService.
                    try {
                        //群消息
                        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
                            //本地有此群
                            SyLR syGp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                            // A stored group of type "25" opens in ChatAct and any other in
                            // GroupChatAct. NEW_TASK is required to start an activity from a
                            // receiver context, and CLEAR_TOP removes activities above an existing
                            // instance.
                            if (syGp != null && "25".equals(syGp.getTp())) {
                                Intent intent = new Intent(context, ChatAct.class);
                                intent.putExtra("gno",gno);
                                intent.putExtra("fromNoti","Y");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }else {
                                Intent intent = new Intent(context, GroupChatAct.class);
                                intent.putExtra("gno",gno);
                                intent.putExtra("fromNoti","Y");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        } else {
                            //本地无此群,交给服务处理
                            Intent intent = new Intent(context, NotiPushToChatActService.class);
                            intent.putExtra("gno", gno);
                            context.startService(intent);
                        }

                        //推送点击
                        Intent intent1  = new Intent(context, UsrActionTraceService.class);
                        // The click is traced for every group case, local or not, after the open
                        // request; relTp GNO marks relId as a group number.
                        intent1.putExtra("tp1", "CLICK_NOTIFICATION");
                        intent1.putExtra("relTp","GNO");
                        if (gno!=null){
                            intent1.putExtra("relId", gno);
                        }
                        if (gno!=null){
                            intent1.putExtra("gno", gno);
                        }
                        context.startService(intent1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (mid != null && mid.length() > 0) {
                    // Video branch: mid becomes twId with looping on. mGno, when present, goes to
                    // the player as fromGno and to the trace record as gno.
                    Intent intent = new Intent(context, IjkplayerAct.class);
                    intent.putExtra("twId", mid);
                    intent.putExtra("looping", "Y");
                    intent.putExtra("fromNoti", "Y");

                    if (mGno != null) {
                        intent.putExtra("fromGno", mGno);
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    //推送点击
                    Intent intent1  = new Intent(context, UsrActionTraceService.class);
                    intent1.putExtra("tp1", "CLICK_NOTIFICATION");
                    intent1.putExtra("relTp","MID");
                    if (mid!=null){
                        intent1.putExtra("relId", mid);
                    }
                    if (mGno!=null){
                        intent1.putExtra("gno", mGno);
                    }
                    context.startService(intent1);

                }else if (!StringUtils.isEmpty(foid)) {

                    // Friend-request branch: rid may be null and is passed as reqId anyway. Only
                    // NEW_TASK is set, so existing activities are not cleared, and no click is
                    // traced here.
                    Intent intent = new Intent(context, FriendInfoAct.class);
                    intent.putExtra("oid", foid);
                    intent.putExtra("request", "Y");
                    intent.putExtra("reqId", rid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // A null or short argument list leaves cmdArg1 or cmdArg2 null. Each known command stores
        // its argument only on result code 0; unknown commands and failed results change nothing.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time is the one command with two arguments, stored as start and end
                // strings exactly as given.
                this.mStartTime = cmdArg1;
                this.mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Handles the register result the same way as the register case in onCommandResult,
        // storing the first argument as mRegId on success.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
            }
        }

    }
}
