/*
 * Activity that turns the data URI of a tapped push notification into navigation and normally
 * finishes itself afterwards. Query parameters are checked in a fixed priority. gno with msgTp
 * opens a chat; otherwise targetChatId opens MainAct and broadcasts a video-call payload;
 * otherwise foid with rid opens FriendInfoAct; otherwise mid opens IjkplayerAct. Anything else
 * opens MainAct. The chat and video branches also start UsrActionTraceService with a
 * CLICK_NOTIFICATION record, and any exception while routing is printed and swallowed.
 */
package com.zendavel.qm666888.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.NotiPushToChatActService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.SharedPreferencesHelper;
import com.zendavel.qm666888.utils.StringUtils;

public class HwPushTranslateAct extends Activity {

    private static final String TAG = HwPushTranslateAct.class.getSimpleName();
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwpush);
        mContext=this;
        // Logs the full launching intent in URI form so the received payload can be inspected.
        String action = getIntent().toUri(1);
        Log.e(TAG, "action是:" + action);

        Log.d(TAG,"getIntent===="+getIntent().getData());

        // Without a data URI there are no parameters to route on, so the main screen opens and
        // this activity closes at once.
        if (getIntent().getData() == null) {
            Intent mailAct = new Intent(mContext, MainAct.class);
            mailAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mailAct);
            finish();
            return;
        }

        try {
             // Every parameter is read up front; the branches below use only the ones they need.
             String gno = getIntent().getData().getQueryParameter("gno");
             String msgTp = getIntent().getData().getQueryParameter("msgTp");

            String targetChatId = getIntent().getData().getQueryParameter("targetChatId");
            String foid = getIntent().getData().getQueryParameter("foid");
            String rid = getIntent().getData().getQueryParameter("rid");

            String mid = getIntent().getData().getQueryParameter("mid");
            String mGno = getIntent().getData().getQueryParameter("mGno");

         /* 1.gno不为空 msgTp不为空 ----> 跳转到聊天页面；
          2.targetChatId不为空 ----> 打开主页并广播视频通话；
          3.foid不为空 rid不为空 ----> 跳转到好友信息页面；
          4.mid不为空 ----> 跳转到视频播放；
          5.若都为空,则打开应用；
           */
            if (!StringUtils.isEmpty(gno) && !StringUtils.isEmpty(msgTp) && !"null".equals(gno)) {

                // Reached when gno and msgTp are set and gno is not the literal text "null". A
                // locally stored group opens a chat screen directly; an unknown one is passed to
                // NotiPushToChatActService.
                if (((GpDao.isExistGp(ViewHolderUtils.getDb(),gno)))) {
                                SyLR info = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                // Stored type "25" opens ChatAct; any other type, or no record,
                                // opens GroupChatAct. NEW_TASK with CLEAR_TOP reuses an existing
                                // instance and removes the activities above it.
                                if (info != null && "25".equals(info.getTp())) {
                                    Intent goChat = new Intent(mContext, ChatAct.class);
                                    goChat.putExtra("gno", gno);
                                    goChat.putExtra("fromNoti", "Y");
                                    goChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(goChat);
                                    Log.d(TAG,"===1");
                                } else {
                                    Intent goChat = new Intent(mContext, GroupChatAct.class);
                                    goChat.putExtra("gno", gno);
                                    goChat.putExtra("fromNoti", "Y");
                                    goChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(goChat);
                                    Log.d(TAG,"===2");
                                }



                }else {
                    // The group is not in the local database, so the service receives only the gno
                    // to handle the rest.
                    Intent batServer = new Intent(mContext, NotiPushToChatActService.class);
                    batServer.putExtra("gno", gno);
                    mContext.startService(batServer);
                    Log.d(TAG,"===3");
                }



                // Tracing runs whether the group was local or not, with relTp GNO and the gno as
                // relId.
                Intent  i=new Intent(mContext, UsrActionTraceService.class);
                i.putExtra("tp1", "CLICK_NOTIFICATION");
                i.putExtra("relTp", "GNO");
                if(gno!=null) {
                    i.putExtra("relId", gno);
                }
                if(gno!=null) {
                    i.putExtra("gno", gno);
                }
                mContext.startService(i);
                this.finish();


            }
            else if (!StringUtils.isEmpty(targetChatId)) {
				// The main screen opens first, and the call parameters are then delivered by a
				// local broadcast.
				Intent viewIntent = new Intent(mContext, MainAct.class);
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(viewIntent);



				String lid = getIntent().getData().getQueryParameter("lid");
				String userId = getIntent().getData().getQueryParameter("userId");
				String myChatId = getIntent().getData().getQueryParameter("myChatId");
				// Reads the same targetChatId value that selected this branch.
				String targetChatId1 = getIntent().getData().getQueryParameter("targetChatId");
				String tips = getIntent().getData().getQueryParameter("tips");

				// ArrayMap's toString produces text such as {lid=1, userId=2, ...}; that single
				// string is both stored and broadcast.
				ArrayMap<String, String> vidParam = new ArrayMap<String, String>();
				vidParam.put("lid", lid);
				vidParam.put("userId", userId);
				vidParam.put("myChatId", myChatId);
				vidParam.put("targetChatId", targetChatId1);
				vidParam.put("tips", tips);

				// The stored copy remains after the broadcast, which reaches only receivers
				// registered at send time.
				new SharedPreferencesHelper(mContext, "anyChat").put("anyChat",
						 vidParam.toString());
				// LocalBroadcastManager delivers this action only inside this app's process.
				Intent vdcall = new Intent("ACTION_D_CALL_VIDEO");
				vdcall.putExtra("video",
						vidParam.toString());
				LocalBroadcastManager.getInstance(
						mContext).sendBroadcast(vdcall);

                finish();
            }

            else if (!StringUtils.isEmpty(foid) && !StringUtils.isEmpty(rid)) {

                // Opens the friend screen in request mode, with foid as oid and rid as reqId.
                Intent NoFaInfo = new Intent(mContext, FriendInfoAct.class);
                NoFaInfo.putExtra("oid", foid);
                NoFaInfo.putExtra("request", "Y");
                NoFaInfo.putExtra("reqId", rid);
                mContext.startActivity(NoFaInfo);
                this.finish();
            }

            else if (!StringUtils.isEmpty(mid)) {
                // Plays the video identified by mid with looping on; fromGno is attached only when
                // mGno is present.
                Intent goc = new Intent(mContext, IjkplayerAct.class);
                goc.putExtra("twId", mid);
                goc.putExtra("looping", "Y");
                goc.putExtra("fromNoti", "Y");
                if (mGno != null) {
                    goc.putExtra("fromGno", mGno);
                }
                goc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(goc);

                // Traces the click with relTp MID, and with the group when mGno is set.
                Intent i=new Intent(mContext, UsrActionTraceService.class);
                i.putExtra("tp1", "CLICK_NOTIFICATION");
                i.putExtra("relTp", "MID");
                if(mid!=null) {
                    i.putExtra("relId", mid);
                }
                if(mGno!=null) {
                    i.putExtra("gno", mGno);
                }
                mContext.startService(i);
                finish();


            } else {
                // Fallback when no parameter combination matched.
                Intent mailAct = new Intent(mContext, MainAct.class);
                mailAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mailAct);
                finish();
            }
        } catch (Exception e) {
            // When an exception is thrown before a branch's finish call, this activity stays open.
            e.printStackTrace();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

}
