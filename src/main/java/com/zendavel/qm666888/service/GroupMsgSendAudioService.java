/*
 * Uploads pending audio messages for a group, or for one temp id, and replaces each local record
 * with the server's copy. onHandleIntent selects the uncommitted audio messages and loads the
 * login user once, then calls uploadGMsg for each message in turn. uploadGMsg first stores the
 * audio file in the OSS bucket, then posts its name, length and group to the server. On success it
 * deletes the temp record, saves the server's message and broadcasts refresh events. On any
 * exception it re-saves the local message with isCommitting "N".
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMsgSendAudioService extends IntentService {

    private static final String TAG = "GroupMsgSendAudioService";
    private Context mContext;
    /**
     * Loaded once per intent before the loop; the success path copies its name onto each saved
     * message.
     */
    private LoginUser user;
    private MyApp mApp;

    public GroupMsgSendAudioService() {
        super(GroupMsgSendAudioService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        mApp = (MyApp) GroupMsgSendAudioService.this.getApplication();

        String gno = intent.getStringExtra("gno");
        String tmpid = intent.getStringExtra("tmpid");
        List<GMsg> gmsgList = new ArrayList<>();
        // The tmpid extra wins: when both extras are present, only messages with that temp id are
        // selected. With neither extra the list stays empty and nothing is sent.
        if (tmpid != null) {
            gmsgList = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), MsgType.MSG_TYPE_AUDIO, tmpid);
        } else if (gno != null) {
            gmsgList = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gno, MsgType.MSG_TYPE_AUDIO);
        }
        if (gmsgList != null) {
            user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
            for (int i = 0; i < gmsgList.size(); i++) {
                GMsg gmsg = gmsgList.get(i);
                uploadGMsg(gmsg);
            }
        }
    }

    private void uploadGMsg(GMsg gmsg) {
        AudioMsg audioMsg = AudioMsg.fromJson(gmsg.getMsg());
        // The message body is parsed as AudioMsg JSON. A missing body, an empty file name or a
        // length of 1 s or less is skipped with the record left as it is, e.g. sec 1 is skipped
        // and sec 2 is sent.
        if (audioMsg == null || StringUtils.isEmpty(audioMsg.getAudio()) || audioMsg.getSec() <= 1) {
            return;
        }
        try {
            File path = new File(FileUitl.getTempFilePath());
            File file = new File(path, audioMsg.getAudio());
            // The file is looked up in the temp directory under the audio name; if it is missing,
            // the method returns silently.
            if (!file.exists()) {
                return;
            }

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_audio), audioMsg.getAudio(), file.getAbsolutePath());
            // Synchronous upload that happens before the server post, so the server only gets the
            // file name after the object is stored; a failure here goes to the catch block.
            mApp.oss.putObject(put);

            RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/933913");
            params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            params.setCacheMaxAge(30 * 1000);
            params.setConnectTimeout(60 * 1000);

            String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
            // This return comes after the file upload, and the local record keeps its state.
            if (StringUtils.isEmpty(token)) {
                return;
            }
            params.addBodyParameter("access_token", token);
            if (!StringUtils.isEmpty(gmsg.getGno())) {
                params.addBodyParameter("gno", gmsg.getGno());
            }
            if (!StringUtils.isEmpty(audioMsg.getAudio())) {
                params.addBodyParameter("audio", audioMsg.getAudio());
            }
            params.addBodyParameter("sec", String.valueOf(audioMsg.getSec()));

            if (gmsg.getTmpid() != null) {
                // The local temp id is sent as "mark".
                params.addBodyParameter("mark", gmsg.getTmpid());
            }

            // Here fromApp comes from a string resource, while the receive service sends
            // MyApp.fromApp.
            params.addBodyParameter("fromApp", mContext.getString(R.string.from_app));

            String ret = x.http().postSync(params, String.class);
            GMsg rMsg = GMsg.fromJson(ret);

            // A null response or an error code other than "0" skips this block and leaves the temp
            // record in place.
            if (rMsg != null && "0".equals(rMsg.getError())) {
                MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), gmsg.getTmpid());
                // The server copy gets the sender's name, status "Y" and the local message type,
                // and its committing flag is cleared before it is saved in place of the temp
                // record.
                rMsg.setNm(user.getNm());
                rMsg.setSt("Y");
                if (gmsg.getMsgType() != null) {
                    rMsg.setMsgType(gmsg.getMsgType());
                }

                rMsg.setIsCommitting(null);
                SyLR gid = GpDao.getSyGp(ViewHolderUtils.getDb(), rMsg.getGno());
                // Sender details are only set when the group record exists locally.
                if (gid != null) {
                    GetMsgUtils.setMsgUrsIco(gid, rMsg);
                }
                MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), rMsg);

                // 更新数据时间
                Intent intents = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                        + rMsg.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intents);

                Intent intentGpUpdateOk = new Intent("ACTION_GP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentGpUpdateOk);

                // The action name is per group, e.g. gno "1001" gives "ACTION_GP_TO_KF_ACT1001".
                Intent to_ks_act_Intent = new Intent("ACTION_GP_TO_KF_ACT" + rMsg.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(to_ks_act_Intent);
            }

        } catch (Throwable throwable) {
            Log.i("audio_service_sent", throwable.toString());

            // Deleting by temp id and then saving the same object again keeps one local copy, now
            // with isCommitting "N".
            MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), gmsg.getTmpid());
            gmsg.setIsCommitting("N");
            MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), gmsg);

            // 更新数据时间
            Intent intents = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                    + gmsg.getGno());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intents);

            Intent intentGpUpdateOk = new Intent("ACTION_GP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentGpUpdateOk);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
