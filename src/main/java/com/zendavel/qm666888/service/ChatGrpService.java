/*
 * Runs as a background work-queue service that fetches the chat group list from the server and
 * merges it into the local group table. onHandleIntent stores the optional fromJpush and addFriGno
 * extras and calls loadGroup. loadGroup posts the access token and the last sync time, then
 * handles each returned group in turn: it sets the group's type, carries over the stored unread
 * and visibility flags, clears local messages of groups marked N, and saves the group. After the
 * loop it records the newest group time as the next sync time and sends local broadcasts so list
 * screens reload.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 加载聊天室
public class ChatGrpService extends IntentService {

    private static final String TAG = "ChatGrpService";

    private MyApp mApp;
    private Context mContext;

    private String fromJpush;
    /**
     * Group number from the extra of the same name; when it is non-null, loadGroup broadcasts
     * ACTION_ADD_FRI_GET_LIST with it on the no-token path, the success path and the failure path
     * alike.
     */
    private String addFriGno;

    /**
     * Running maximum of group times. It is a field that onHandleIntent does not reset, so it
     * keeps its value across intents handled by the same service instance and can only grow there.
     */
    private long lts = 0;

    public ChatGrpService() {
        super(ChatGrpService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mContext = this;

        mApp = (MyApp) getApplication();

        this.fromJpush = intent.getStringExtra("fromJpush");
        this.addFriGno = intent.getStringExtra("addFriGno");

        // Runs on the IntentService worker thread, so the blocking postSync call inside loadGroup
        // is allowed.
        loadGroup();
    }

    /**
     * 加载聊天室列表
     */
    private void loadGroup() {

        RequestParams param = new RequestParams(this.getString(R.string.http_service_url) + "/god/intercom/groupGet");
        param.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Cache max age is 30 000 ms and the connect timeout is 60 000 ms.
        param.setCacheMaxAge(1000 * 30);
        param.setConnectTimeout(1000 * 60);
        param.addBodyParameter("fromApp", MyApp.fromApp);
        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Without a token nothing is fetched, but the add-friend listener is still notified before
        // returning.
        if (StringUtils.isEmpty(access_token))
        {
            if (addFriGno != null) {

                Intent intent = new Intent("ACTION_ADD_FRI_GET_LIST");
                intent.putExtra("gno", addFriGno);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            return;
        }
        param.addBodyParameter("access_token", access_token);

        String lastLoadTimeStamp = AppDao.getTimeStamp(x.getDb(MyApp.daoConfig), "D_GET_CHAT_TM");


        // Sends the stored D_GET_CHAT_TM value, or 0 when none is stored, so a first load asks for
        // the full list.
        if (lastLoadTimeStamp != null && lastLoadTimeStamp.length() > 0) {

            long tLastLoadTimeStamp = Long.parseLong(lastLoadTimeStamp);

            param.addBodyParameter("lts", String.valueOf(tLastLoadTimeStamp));
        } else {

            param.addBodyParameter("lts", String.valueOf(0));
        }


        try {
            String message = x.http().postSync(param, String.class);

            if (message != null) {
                Log.i(TAG, "message 2=" + message);
            }

            // 聊天室
            SyLrResp resp = SyLrResp.fromJson(message);

            if (resp != null) {
                if ("0".equals(resp.getError())) {

                    if (resp.getGroups() != null && resp.getGroups().size() > 0) {

                        for (SyLR lr : resp.getGroups()) {

                            // Server type 10 or 20 becomes a single chat; any other type,
                            // including null, becomes a group chat.
                            if ("10".equals(lr.getTp()) || "20".equals(lr.getTp())) {

                                lr.setGpTp(GpType.GP_TYPE_SINGLE_CHAT);

                            } else {

                                lr.setGpTp(GpType.GP_TYPE_CHAT);
                            }

                            SyLR old_sy_gp = GpDao.getSyGp(x.getDb(MyApp.daoConfig), lr.getGno());

                            // Copies the local unread and visibility flags onto the server copy,
                            // since saving lr below replaces the stored row.
                            if (old_sy_gp != null) {

                                lr.setUnRead(old_sy_gp.getUnRead());

                                lr.setIsShow(old_sy_gp.getIsShow());
                            }

                            // 退群
                            if ("N".equals(lr.getSt())) {
                                // 删除消息
                                MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), lr.getGno());
                            }

                            FollowUtils.updateLastMsgWithNewGp(mContext, lr);

                            // 取出最后一条消息
                            if (lr.getLastMsg() != null) {

                                // Only for a group already stored: a last message newer than the
                                // stored time marks the group unread and moves its time forward,
                                // e.g. stored 1000 and message 1200 give unread 1 and time 1200.
                                if (old_sy_gp != null) {
                                    GMsg lm = lr.getLastMsg();

                                    // 判断最后消息是否为最新
                                    if (lm.getLts() > old_sy_gp.getLt()) {

                                        lr.setUnRead(1);

                                        lr.setLt(lm.getLts());
                                    }
                                }
                            }

                            // A group not yet stored is marked unread only when an earlier sync
                            // time above 0 exists; on the first load (no stamp or 0) new groups
                            // stay unmarked.
                            if (lastLoadTimeStamp != null && lastLoadTimeStamp.length() > 0 && Long.parseLong(lastLoadTimeStamp) > 0)
                            {
                                if (old_sy_gp == null)
                                {
                                    lr.setUnRead(1);

                                    Log.i(TAG,"setUnRead === ");
                                }
                            }

                            GpDao.saveSyGp(x.getDb(MyApp.daoConfig), lr);

                            // Keeps the larger value, e.g. lts 100 and group time 250 give 250;
                            // this becomes the next request's lts.
                            lts = lts > lr.getLt() ? lts : lr.getLt();
                        }

                        // Each listed group number is set to pinned Y; groups not in the list are
                        // not changed here.
                        if (resp.getTopGrps() != null && resp.getTopGrps().size() > 0)
                        {
                            for (int i = 0; i < resp.getTopGrps().size(); i ++)
                            {
                                String gno = resp.getTopGrps().get(i);

                                GpDao.updateTopGrp(ViewHolderUtils.getDb(),gno,"Y");
                            }
                        }

                        // 更新最后加载时间
                        TimeStamp ts = new TimeStamp();
                        ts.seturl("D_GET_CHAT_TM");
                        ts.setLts(String.valueOf(lts));
                        AppDao.saveTimeStamp(x.getDb(MyApp.daoConfig), ts);

                        MyApp.getInstance().headTips = resp.getHeadTips();
                    }
                }
            }

            // Sent whether or not the response had error 0 or any groups, so the list screen
            // reloads from the database in every case except a thrown exception.
            Intent intent = new Intent("ACTION_D_UPDATE_CHAT_GP_LIST");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            if (addFriGno != null) {

                Intent intent1 = new Intent("ACTION_ADD_FRI_GET_LIST");
                intent1.putExtra("gno", addFriGno);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            }

        } catch (Throwable e) {

            // Failure path: the add-friend broadcast is sent first, and any exception from it or
            // from the HttpException cast and error handling below is caught and ignored.
            try
            {
                if (addFriGno != null) {

                    Intent intent = new Intent("ACTION_ADD_FRI_GET_LIST");
                    intent.putExtra("gno", addFriGno);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

                LoadChatDataUtils.handleThrowable(mContext, ((HttpException) e).getErrorCode());

            } catch (Exception e1) {

            }
        }
    }


}
