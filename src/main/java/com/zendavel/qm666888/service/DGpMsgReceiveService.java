/*
 * Fetches new messages for one group from the server, stores them, and updates the group's
 * last-message summary and unread mark. It then notifies screens by local broadcast.
 * onHandleIntent reads the gno extra and calls loadGroupMsg, which sends the group's stored sync
 * stamp and asks for up to 60 messages. After saving, it compares the newest stored message with
 * the group's recorded time to decide the unread mark. Three broadcasts follow when messages
 * arrive; a thrown exception sends a single list-refresh broadcast instead.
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
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DGpMsgReceiveService extends IntentService
{
    private static final String TAG = "DGpMsgReceiveService";

    private MyApp mApp;
    private Context mContext;


    public DGpMsgReceiveService() {
        super(DGpMsgReceiveService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        mContext = this;

        String gno = intent.getStringExtra("gno");

        mApp = (MyApp) getApplication();

        loadGroupMsg(gno);
    }

    /**
     * 加载群聊天信息
     */
    private void loadGroupMsg(String gno)
    {
        RequestParams param = new RequestParams(this.getString(R.string.http_service_url) + "/god/groupMsg/getGroupMsgKm");
        param.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        param.setCacheMaxAge(1000 * 30);
        param.setConnectTimeout(1000 * 60);
        param.addBodyParameter("fromApp", MyApp.fromApp);

        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(access_token))
        {
            return;
        }
        param.addBodyParameter("access_token", access_token);

        String stamp = AppDao.getTimeStamp(mApp.db, "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno);
        // An empty stamp or 0 counts as no previous sync, so ults is left out of the request.
        if ((StringUtils.isEmpty(stamp)) || (!StringUtils.isEmpty(stamp) && stamp.equals("0")))
        {
            stamp = null;
        }
        if (stamp != null) {
            param.addBodyParameter("ults", stamp);
        }

        List<GMsg> msgs = MsgDao.getAllMsg(ViewHolderUtils.getDb(), gno);
        // f is N when the group already has local messages and O when it has none.
        if (msgs != null && msgs.size() > 0) {

            param.addBodyParameter("f", "N");

        } else {

            param.addBodyParameter("f", "O");
        }

        param.addBodyParameter("gno", gno);
        // Asks for at most 60 messages per call.
        param.addBodyParameter("limit", "60");

        try {

            String message = x.http().postSync(param, String.class);

            GMsgResp resp = GMsgResp.fromJson(message);

            Log.i("MESSAGE DATA","message 1=" + message);

            // An empty or missing message list ends the call with no broadcast at all.
            if (resp.getMsgs() != null && resp.getMsgs().size() > 0) {

                LoadChatDataUtils.saveListData(mContext, resp.getMsgs(), gno, "sq", "N");
                // 当前群信息
                SyLR gp_sy = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);

                // Read after saveListData, so the newest message can be one just saved by this
                // call.
                GMsg gMsgLast = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), gp_sy.getGno());
                if (gMsgLast != null) {

                    String oid = LoginDao.getOpenId(ViewHolderUtils.getDb());

                    // 判断最后消息是否为最新
                    if (gMsgLast.getLts() > gp_sy.getLt()) {

                        // The unread mark is set only when the message is newer than the group's
                        // time, the current user's open id is known, and another oid sent the
                        // message. E.g. group time 500 and a message at 700 from another oid give
                        // unread 1 and time 700; the user's own message leaves both unchanged.
                        if (oid != null) {

                            if (!oid.equals(gMsgLast.getOid())) {

                                gp_sy.setUnRead(1);

                                gp_sy.setLt(gMsgLast.getLts());
                            }
                        }
                    }

                    // 最后消息
                    FollowUtils.gLastMsgStrWithMsg(mContext, gMsgLast, gp_sy);

                    GpDao.saveSyGp(x.getDb(MyApp.daoConfig), gp_sy);
                }

                Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
                intent.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intentr = new Intent("ACTION_PUSH_NEW_DATA" + gno);
                // cnt is the number of messages received in this call, sent as text.
                intentr.putExtra("cnt", "" + resp.getMsgs().size());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentr);

                Intent intent_main = new Intent("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                intent_main.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_main);
            }


        } catch (Throwable e) {

            // Any exception, such as a failed request or an unparsable reply, ends here and only
            // sends this refresh broadcast.
            Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}
