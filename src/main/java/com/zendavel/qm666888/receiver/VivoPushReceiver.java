/*
 * Handles vivo push callbacks. A notification tap parses the JSON in the "msg" parameter and opens
 * a group or private chat or a video player, then records the click through UsrActionTraceService.
 * Any tap that matches neither case opens MainAct instead. Registration ids are only logged.
 */
package com.zendavel.qm666888.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.NotiPushToChatActService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.StringUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = VivoPushReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // The skip content is only written to the log; routing depends solely on the params map.
        String content = upsNotificationMessage.getSkipContent();
        String customContent = "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + content;
        Log.d(TAG, customContent);
        try {

            // With no params map the tap falls through to the MainAct launch at the end.
            Map<String, String> extra = upsNotificationMessage.getParams();

            if (extra != null) {

                String gno = null;
                String msgTp = null;
                String mid = null;
                String mGno = null;

                // "msg" holds a JSON object string parsed into a raw Map. A non-string value makes
                // the String cast throw, which the outer catch logs, and in that case nothing is
                // opened.
                if (null != extra.get("msg")) {
                    //vivo msg获取到
                    Map map = DataGson.getInstance().fromJson(extra.get("msg"), Map.class);
                    gno = (String) map.get("gno");
                    msgTp = (String)map.get("msgTp");
                    mid = (String)map.get("mid");
                    mGno = (String)map.get("mGno");
                }

                String strMyId = extra.get("targetChatId");

                // Group takes priority: gno and msgTp must be non-empty and gno not the literal
                // text "null". Otherwise a non-empty mid opens the video player, and anything else
                // opens MainAct.
                if (!StringUtils.isEmpty(gno) && !StringUtils.isEmpty(msgTp) && !"null".equals(gno)) {

                    // Only groups already in the local database open directly; an unknown group is
                    // passed by gno to NotiPushToChatActService.
                    try {
                        //群消息
                        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gno)) {
                            //本地有此群
                            SyLR syGp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                            // A stored group of type "25" opens in ChatAct and any other in
                            // GroupChatAct. NEW_TASK is needed to start an activity outside an
                            // activity context, and CLEAR_TOP removes screens above an existing
                            // instance.
                            if (syGp != null && "25".equals(syGp.getTp())) {
                                Intent intent = new Intent(context, ChatAct.class);
                                intent.putExtra("gno", gno);
                                intent.putExtra("fromNoti", "Y");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, GroupChatAct.class);
                                intent.putExtra("gno", gno);
                                intent.putExtra("fromNoti", "Y");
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
                        // Recorded for both local and unknown groups, after the open request, with
                        // relTp GNO marking relId as a group number.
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
                } else if (mid != null && mid.length() > 0) {

                    // mid becomes twId with looping on. Setting the flags before the optional
                    // fromGno extra has no effect on the result.
                    Intent intent = new Intent(context, IjkplayerAct.class);
                    intent.putExtra("twId", mid);
                    intent.putExtra("looping", "Y");
                    intent.putExtra("fromNoti", "Y");

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    if (mGno != null) {
                        intent.putExtra("fromGno", mGno);
                    }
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

                }
                else{
                    // Fallback when neither a group nor a video id is present; only NEW_TASK is
                    // set and no click is traced.
                    Intent homeIntent = new Intent(context, MainAct.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(homeIntent);
                }
            }
            else{
                Intent homeIntent = new Intent(context, MainAct.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            }

        }
        catch (Exception e){
            // Parsing, cast and launch failures end up here and are only logged, so the tap then
            // opens nothing.
            Log.d(TAG,"==="+e.toString());
        }

    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        String responseString = "onReceiveRegId regId = " + s;
        Log.d(TAG, responseString);
    }
}
