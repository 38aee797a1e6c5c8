/*
 * Fetches new messages for one group from the server and stores them, or starts ChatGrpService
 * when no local record exists for that group. onHandleIntent looks up the group record by the
 * "gno" extra, then passes it to getGpData or getDoorData. Each fetch reads a stored timestamp,
 * builds a form POST with the login token, and calls the server synchronously. It then saves the
 * returned messages and, when the newest stored message is later than the record's time, marks the
 * record unread. Three local broadcasts follow. The static mApp is filled by onHandleIntent before
 * either fetch reads its database.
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
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMsgReceiveService extends IntentService {

    /**
     * Set to the service itself in the constructor; both fetch methods use it for saving, summary
     * text and broadcasts.
     */
    private Context mContext;
    /**
     * Static, so once the first intent fills it, it stays filled for later instances in the same
     * process.
     */
    protected static MyApp mApp;
    private static final String GROUP_MSG_API = "/god/groupMsg/263213";
    private static final String TAG = "msg";

    public GroupMsgReceiveService() {
        super(GroupMsgReceiveService.class.getName());
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (mApp == null) {
            mApp = (MyApp) getApplication();
        }
        String gno = intent.getStringExtra("gno");

        String fromPush = intent.getStringExtra("fromPush");
        intent.getStringExtra("msgTp");

        // Whether a local group record exists decides the branch: found leads to a fetch, not
        // found leads to ChatGrpService.
        SyLR gid = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
        if (gid != null) {
            // Sent before any network call, so listeners get it even when the fetch later returns
            // early or fails.
            Intent showGpMsgIntent = new Intent("ACTION_GP_HIDE_UPDATE");
            showGpMsgIntent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(this).sendBroadcast(showGpMsgIntent);
            // tp "25" uses getDoorData: gpTp "60" (a door group) with the door group's list, any
            // other gpTp (a live room) with the room square's list; every other tp uses getGpData.
            if("25".equals(gid.getTp())){
                if(GpType.GP_TYPE_DOOR.equals(gid.getGpTp())){
                    getDoorData(gid, "/god/groupMsg/getGroupMsgKm");
                }else{
                    getDoorData(gid, "/god/groupMsg/ggmsq");
                }
            }else{
                getGpData(gid);
            }
        } else {
            Intent service = new Intent();
            service.setClass(this, ChatGrpService.class);
            // The push flag is passed on under the key "fromJpush", and only when its value is
            // exactly "Y".
            if (fromPush != null && fromPush.equals("Y")) {
                service.putExtra("fromJpush", fromPush);
            }
            startService(service);
        }
    }

    /**
     * Runs on the IntentService worker thread, so the blocking postSync below does not hold up the
     * main thread.
     */
    private void getGpData(SyLR gid) {
        // The key is the prefix plus the group number, e.g. gno "1001" reads
        // "ACTION_SQ_REFRSH_NEW_DATA_LTS1001". Both an empty value and "0" become null, so "ults"
        // is left out of the request.
        String mlts = AppDao.getTimeStamp(mApp.db, "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gid.getGno());
        if (StringUtils.isEmpty(mlts) || (!StringUtils.isEmpty(mlts) && mlts.equals("0"))) {
            mlts = null;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + GROUP_MSG_API);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Both values are in milliseconds: a 30 s cache age and a 60 s connect timeout.
        params.setCacheMaxAge(30 * 1000);
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("fromApp", MyApp.fromApp);

        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // With no token the method returns before any request, and no broadcast is sent.
        if (StringUtils.isEmpty(token)) {
            return;
        }
        params.addBodyParameter("access_token", token);
        //获取更新时间
        if (mlts != null) {
            params.addBodyParameter("ults", mlts);
        }
        List<GMsg> dbMsgList = MsgDao.getAllMsg(ViewHolderUtils.getDb(), gid.getGno());
        // "f" is "N" when at least one message for this group is already stored locally, and "O"
        // when none is.
        if(dbMsgList!=null&&dbMsgList.size()>0){
            params.addBodyParameter("f", "N");
        }else{
            params.addBodyParameter("f", "O");
        }

        params.addBodyParameter("gno", gid.getGno());
        params.addBodyParameter("limit", "100");//每次更新100条
        try {
            String msgRet = x.http().postSync(params, String.class);
            if (msgRet != null) {
                Log.i("MESSAGE DATA", "message 2=" + msgRet);
            }
            // Any exception from the request, the parsing or the saving is caught at the end and
            // only logged, so no broadcast goes out.
            GMsgResp msgResp = GMsgResp.fromJson(msgRet);
            // Only error code "0" goes on; any other code ends the method without saving or
            // broadcasting.
            if ("0".equals(msgResp.getError())) {
                // An empty list returns here, before the finish broadcasts, so listeners get only
                // the earlier hide update.
                if (msgResp.getMsgs() == null || msgResp.getMsgs().size() <= 0) {
                    return;
                }

                if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {
                    LoadChatDataUtils.saveListData(mContext, msgResp.getMsgs(), gid.getGno(), "gp", "N");
                }

                // Read after saving, so the newest message includes the ones just stored. Example:
                // record lt 500, newest lts 720 gives unRead 1 and lt 720, and the record is
                // saved; a newest lts of 500 or less leaves the record unchanged.
                GMsg lastMsg = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), gid.getGno());
                if (lastMsg != null && lastMsg.getLts() > gid.getLt()) {
                    gid.setUnRead(1);
                    gid.setLt(lastMsg.getLts());
                    FollowUtils.gLastMsgStrWithMsg(mContext, lastMsg, gid);
                    GpDao.saveSyGp(x.getDb(MyApp.daoConfig), gid);
                }
                Intent intents = new Intent("ACTION_GP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intents);

                Intent newDataIntent = new Intent(
                        "ACTION_PUSH_NEW_DATA" + gid.getGno());
                // "cnt" is the number of messages in this response as a string, e.g. 37 gives
                // "37".
                newDataIntent.putExtra("cnt", msgResp.getMsgs().size() + "");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(newDataIntent);

                Intent adIntent = new Intent("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                adIntent.putExtra("gno", gid.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(adIntent);

            }

        } catch (Throwable throwable) {
            Log.i("msg", "GroupMsgReceiveService#postSync@Throwable", throwable);
        }
    }

    /**
     * Same flow as getGpData, but with the given list's path, a limit of 60 and messages saved
     * with the "sq" tag instead of "gp".
     */
    private void getDoorData(SyLR gid, String path) {
        // Uses the same timestamp key as getGpData, so both fetch paths read one stored value per
        // group.
        String mlts = AppDao.getTimeStamp(mApp.db, "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gid.getGno());
        if (StringUtils.isEmpty(mlts) || (!StringUtils.isEmpty(mlts) && mlts.equals("0"))) {
            mlts = null;
        }
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + path);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(30 * 1000);
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("fromApp", MyApp.fromApp);

        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(token)) {
            return;
        }
        params.addBodyParameter("access_token", token);
        // 获取更新时间
        if (mlts != null) {
            params.addBodyParameter("ults", mlts);
        }
        List<GMsg> dbMsgList = MsgDao.getAllMsg(ViewHolderUtils.getDb(), gid.getGno());
        if(dbMsgList!=null&&dbMsgList.size()>0){
            params.addBodyParameter("f", "N");
        }else{
            params.addBodyParameter("f", "O");
        }

        params.addBodyParameter("gno", gid.getGno());
        params.addBodyParameter("limit", "60");// 每次更新60条
        try {
            String msgRet = x.http().postSync(params, String.class);
            if (msgRet != null) {
                Log.i("MESSAGE DATA", "message 4=" + msgRet);
            }
            GMsgResp msgResp = GMsgResp.fromJson(msgRet);
            if ("0".equals(msgResp.getError())) {
                if (msgResp.getMsgs() == null || msgResp.getMsgs().size() <= 0) {
                    return;
                }

                if (msgResp.getMsgs() != null && msgResp.getMsgs().size() > 0) {

                    LoadChatDataUtils.saveListData(mContext, msgResp.getMsgs(), gid.getGno(), "sq", "N");
                }

                GMsg lastMsg = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), gid.getGno());
                if (lastMsg != null && lastMsg.getLts() > gid.getLt()) {
                    gid.setUnRead(1);
                    gid.setLt(lastMsg.getLts());
                    FollowUtils.gLastMsgStrWithMsg(mContext, lastMsg, gid);
                    GpDao.saveSyGp(x.getDb(MyApp.daoConfig), gid);
                }
                Intent intents = new Intent("ACTION_GP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intents);

                Intent newDataIntent = new Intent(
                        "ACTION_PUSH_NEW_DATA" + gid.getGno());
                // Same "cnt" value as in getGpData, the size of this response's list.
                newDataIntent.putExtra("cnt", "" + msgResp.getMsgs().size());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(newDataIntent);

                Intent adIntent = new Intent("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
                adIntent.putExtra("gno", gid.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(adIntent);

            }

        } catch (Throwable throwable) {
            Log.i("msg", "GroupMsgReceiveService#postSync@Throwable", throwable);
        }
    }

    @Override
    public void onDestroy() {
        // The IntentService stops itself once its queue is empty; this only logs that before the
        // normal teardown.
        Log.i("msg", "GroupMsgReceiveService#onDestroy");
        super.onDestroy();
    }
}
