/*
 * Commits single-picture group messages. For the temp id in the start intent, it loads the
 * uncommitted picture messages, uploads each image file to object storage and then posts the
 * message to the group message endpoint. onCreate sets the context, base URL and application that
 * commitMsg uses, and IntentService runs it before onHandleIntent. When the server accepts a
 * message, the temp copy is replaced by the server's copy, the local image is deleted and refresh
 * broadcasts go out. Upload and post failures are only logged, and the message stays in the temp
 * store.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SinglePic;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMsgSinglePicCommitService extends IntentService {
    private Context mContext;
    private String http_url;
    private MyApp mApp;
    /**
     * Request object that is reassigned for each message in the loop.
     */
    RequestParams params;

    public GroupMsgSinglePicCommitService() {
        super(GroupMsgSinglePicCommitService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        http_url = getString(R.string.http_service_url);
        mApp = (MyApp) getApplicationContext();
    }

    /**
     * onHandleIntent方法在线程中运行
     *
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Only tmpid selects messages. gno is used later only to look up the group for avatars and
        // aliases.
        String gno = intent.getStringExtra("gno");
        String tmpid = intent.getStringExtra("tmpid");
        commitMsg(gno, tmpid);
    }

    /***
     * 发送消息(先上传OSS，成功后通知服务器进行消息推送)
     * tmpid与更新消息绑定
     */

    private void commitMsg(final String gno, final String tmpid) {
        // Messages are loaded before the network check, but nothing is sent while offline, so they
        // stay uncommitted.
        List<GMsg> msgs = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), MsgType.MSG_TYPE_PIC, tmpid);
        if (mApp.isNetworkConnected()) {
            if (null != msgs && msgs.size() > 0) {
                String img = null;
                File imgF = null;
                for (GMsg msg : msgs) {
                    // Messages of groups that are no longer stored locally are skipped.
                    if (!GpDao.isExistGp(x.getDb(MyApp.daoConfig), msg.getGno())) continue;
                    SinglePic sp = SinglePic.fromJson(msg.getMsg());
                    if (null != sp) {
                        img = sp.getImg();
                    }
                    if (!StringUtils.isEmpty(img)) {
                        imgF = new File(img);
                    }

                    // The upload runs only for an existing, non-empty file. The object key is the
                    // file's bare name, which is also what the server receives as "img".
                    if (null != imgF && imgF.exists() && imgF.length() > 0) {
                        PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), imgF.getName(), imgF.getAbsolutePath());
                        try {
                            // Synchronous upload. A ClientException or ServiceException is logged
                            // by the outer catches and skips the post for this message, and the
                            // loop continues.
                            mApp.oss.putObject(put);

                            // 调用API向服务端提交请求
                            params = new RequestParams(http_url + "/god/groupMsg/977177");
                            params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                            params.setCacheMaxAge(30000L);
                            params.setConnectTimeout(60000);//设置请求超时时间

                            params.addBodyParameter("fromApp", MyApp.fromApp);
                            String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                            if (!StringUtils.isEmpty(token)) {
                                params.addBodyParameter("access_token", token);
                            }
                            if (!StringUtils.isEmpty(msg.getGno())) {
                                params.addBodyParameter("gno", msg.getGno());
                            }
                            if (imgF.exists()) {
                                params.addBodyParameter("img", imgF.getName());
                            }

                            if (null != msg.getTmpid()) {
                                // The temp id is sent as "mark" so that the server's message can
                                // be tied back to the local one.
                                params.addBodyParameter("mark", msg.getTmpid());
                            }
                            params.addBodyParameter("fromApp", mContext.getString(R.string.from_app));
                            try {
                                // The inner catch logs any failure of the post or the saves, so
                                // later messages in the loop are still tried.
                                String temp = x.http().postSync(params, String.class);
                                if (!StringUtils.isEmpty(temp)) {
                                    GMsg remMsg = GMsg.fromJson(temp);
                                    if (null != remMsg && "0".equals(remMsg.getError())) {
                                        MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), msg.getTmpid());
                                        //保留本地消息的消息类型
                                        if (null != msg.getMsgType()) {
                                            remMsg.setMsgType(msg.getMsgType());
                                        }
                                        // Clearing the committing mark means the saved server copy
                                        // no longer shows as sending.
                                        remMsg.setIsCommitting(null);
                                        // The local image is deleted only after the server accepts
                                        // the message, so messages that fail keep their file for
                                        // another attempt.
                                        File file = new File(imgF.getAbsolutePath());
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                        if (null != gp) {
                                            GetMsgUtils.setMsgUrsIco(gp, remMsg);//设置消息用户头像和别名
                                        }
                                        MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), remMsg);
                                        // The action name is suffixed with the group number so
                                        // that only that group's receivers react.
                                        Intent intent_data = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + msg.getGno());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_data);
                                        //用于刷新首页及群首页最后一条消息
                                        Intent intent_refresh = new Intent("ACTION_GP_TO_KF_ACT" + remMsg.getGno());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_refresh);
                                    }
                                }
                            } catch (Throwable e) {
                                Log.e("DATA", " x.http().postSync=>" + e.getMessage(), e);
                            }
                        } catch (ClientException e) {
                            Log.e("DATA", "oss.putObject=ClientException=" + e.getMessage(), e);
                        } catch (ServiceException e) {
                            Log.e("DATA", "oss.putObject=ServiceException=" + e.getMessage(), e);
                        }
                    }
                }


            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DATA", "GroupMsgSinglePicCommitService##onDestroy");
    }
}
