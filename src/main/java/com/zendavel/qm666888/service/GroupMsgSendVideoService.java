/*
 * Uploads pending group video messages and submits them to the group message endpoint, one message
 * at a time on the IntentService worker thread. onHandleIntent picks the uncommitted video
 * messages by temp id or group number and passes each one to uploadGMsg. uploadGMsg uploads the
 * video file to object storage, then the cover picture, then posts the message with the video
 * name, duration and size. Progress and outcome reach the UI as broadcasts that carry the message,
 * and the temp copy in MsgDao is saved with isCommitting "Y" or "N" at each stage. The fields
 * progress, size, gp and user are shared by onHandleIntent, uploadGMsg and the upload callbacks,
 * so they hold values for the message currently being sent.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.VideoMsg;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 发送群视频消息
 */
public class GroupMsgSendVideoService extends IntentService {
    private final static String TAG = "GroupMsgSendVideoService";
    /**
     * Percent of the current video upload. It is reset for each message, written by the progress
     * callback and read by the failure handler to choose the rank it stores.
     */
    private int progress = 0;
    /**
     * Video size in units of 1,024,000 bytes after rounding. Because it is a field, it keeps the
     * last computed value when reading the file size throws.
     */
    double size;
    private MyApp mApp;
    private
    Context mContext;
    /**
     * Group taken from the "gp" extra. Its type is passed to LoadChatDataUtils.updateGmsgType when
     * the server accepts a message.
     */
    private SyLR gp;
    /**
     * Logged-in user. It is loaded before any message is sent, and its name is copied onto each
     * accepted message.
     */
    private LoginUser user;
    public GroupMsgSendVideoService() {
        super(GroupMsgSendVideoService.class.getName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        mApp = (MyApp) getApplication();
        List<GMsg> msgs = new ArrayList<>();
        // A "tmpid" extra takes precedence and selects the message with that temp id. Otherwise
        // every uncommitted video message of group "gno" is sent. With neither extra the list
        // stays empty and nothing is sent.
        String gno = intent.getStringExtra("gno");
        gp = (SyLR) intent.getSerializableExtra("gp");
        String tmpid = intent.getStringExtra("tmpid");
        if (null != tmpid) {
            msgs = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), MsgType.MSG_TYPE_SMART_VIDEO, tmpid);
        } else if (null != gno) {
            msgs = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gno, MsgType.MSG_TYPE_SMART_VIDEO);
        }
        if (null != msgs) {
            // user must be set before uploadGMsg runs, because the success path reads its name.
            user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
            // Messages are handled strictly in order, because each uploadGMsg call blocks on its
            // uploads and its HTTP post before it returns.
            for (int i = 0; i < msgs.size(); i++) {
                uploadGMsg(msgs.get(i));
            }
        }
    }

    /****
     * 上传视频并提交群视频消息
     */
    private void uploadGMsg(final GMsg msg) {
        // Reset so that the previous message's percent does not carry into this message's progress
        // or stored rank.
        progress = 0;

        VideoMsg vm = VideoMsg.fromJson(msg.getMsg());
        String isLocal = "Y";
        // Marking and saving the message as committing first lets the chat list show it as
        // sending. This happens before the parse check, so a message whose JSON yields no VideoMsg
        // returns below with that mark saved.
        msg.setIsCommitting("Y");
        MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
        FollowUtils.updateGpLastMsg(mContext, msg.getGno());
        if (vm == null) {
            return;
        }
        if (!StringUtils.isEmpty(vm.getVideo())) {
            try {
                File videoFile = new File(vm.getVideo());
                File tmpPath = new File(FileUitl.getTempFilePath());
                String videoName = vm.getVideo();
                // Keeps only the last path segment, which is used as the object key and the
                // server-side name. For example, "/sdcard/v/clip.mp4" becomes "clip.mp4".
                if (videoName.indexOf("/") > -1) {
                    videoName = videoName.substring(videoName.lastIndexOf("/") + 1, videoName.length());
                }
                // A missing file fails the message at once: it is saved as "N", a fail broadcast
                // goes out and a dialog is shown, and no upload is attempted.
                if (!videoFile.exists()) {
                    msg.setIsCommitting("N");
                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                    FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                    Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_FAIL");
                    sendGmsgAction.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
                    DialogUtils.showMessage(mContext, getString(R.string.lb_video_not_null));
                    return;
                }
                // Every ".mp4" is removed, and isLocal becomes "N" only if "mp4" still appears in
                // what remains. For example, "clip.mp4" gives "clip" and stays "Y", while
                // "mp4clip.mp4" gives "mp4clip" and becomes "N".
                String auVideoMame = videoName.replace(".mp4", "");
                if (!StringUtils.isEmpty(auVideoMame) && auVideoMame.contains("mp4")) {
                    isLocal = "N";
                }
                String vidoeUrl = videoName;
                // Names that already contain "tm" or "size" are sent unchanged. Otherwise the
                // duration and size are read from the file and appended as query parameters.
                if (!videoName.contains("tm")&&!videoName.contains("size")){
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    String videoDuration;
                    try {
                        // release in finally frees the retriever even when setDataSource throws.
                        // The duration comes back as milliseconds in a string; if it is null,
                        // Double.valueOf below throws into the outer catch.
                        media.setDataSource(videoFile.getAbsolutePath());
                        videoDuration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } finally {
                        media.release();
                    }
                    // 初始化文件大小
                    try {
                        size = com.zendavel.qm666888.utils.FileUitl.getFileSize(new File(videoFile.getAbsolutePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a file of 5,120,000 bytes gives 5,120,000 / 1,024,000 = 5.0.
                    size = new BigDecimal(size / (1024 * 1000)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // 时长（秒）
                    double tm = new BigDecimal(Double.valueOf(videoDuration).doubleValue()/1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Example: a duration of "12345" ms rounds to 12.35 seconds, so with a size of
                    // 5.0 the name "clip.mp4" becomes "clip.mp4?tm=12.35&size=5.0".
                    vidoeUrl = videoName + "?tm=" + tm + "&size=" + size;
                }
                ResumableUploadRequest audioPut = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio),
                        videoName, videoFile.getAbsolutePath());
                // First upload of the video to the audio bucket under videoName, with no record
                // directory. Its progress is only logged.
                audioPut.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                // waitUntilFinished blocks this worker thread until the task ends. A service
                // failure saves the message as "N" and broadcasts a fail, but execution continues
                // to the second upload whatever the result.
                mApp.oss.asyncResumableUpload(audioPut, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.d("resumableUpload", "success!");
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            // storage上传失败
                            msg.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                            FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                            Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_FAIL");
                            sendGmsgAction.putExtra("msg", msg);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
                        }
                    }
                }).waitUntilFinished();
                // Directory on external storage where the resumable upload keeps its record of
                // finished parts, so a later request for the same file can resume from it. It is
                // created if absent.
                String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
                File recordDir = new File(recordDirectory);
                // 要保证目录存在，如果不存在则主动创建
                if (!recordDir.exists()) {
                    recordDir.mkdirs();
                }
                // 续传方式二
                ResumableUploadRequest resumableUpload = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio),
                        videoName, videoFile.getAbsolutePath(), recordDirectory);
                // One-element array because the anonymous callback can only capture effectively
                // final locals. Only onSuccess sets it, and it is checked after the wait.
                final boolean[] uploaded = {false};
                resumableUpload.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // The ratio is cut to two decimals with rounding mode 1 (ROUND_DOWN)
                        // before scaling. For example, 5 of 8 MB is 0.625, cut to 0.62, which
                        // gives 62.
                        BigDecimal bigDecimal = new BigDecimal((double) currentSize / (double) totalSize).setScale(2, 1);
                        progress = (int) (bigDecimal.doubleValue() * 100);
                        msg.setRank(progress);
                        // Each callback marks the message as committing again and broadcasts it
                        // with the new rank. The message is not saved to the database here.
                        msg.setIsCommitting("Y");
                        Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_VIDEO_PROGRESS");
                        sendGmsgAction.putExtra("msg", msg);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
                    }
                });
                // Blocks until the resumable upload ends. Only onSuccess sets uploaded[0], so any
                // other ending leaves it false.
                mApp.oss.asyncResumableUpload(resumableUpload, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        Log.d("resumableUpload", "success!");
                        uploaded[0] = true;
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            // storage上传失败
                            msg.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                            FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                            Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_FAIL");
                            sendGmsgAction.putExtra("msg", msg);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
                        }
                        // On any failure the rank is the larger of the stored
                        // UPLOAD_VIDEO_PROGRESS config value and this upload's progress. For
                        // example, a stored 30 and a progress of 55 give 55, which is broadcast,
                        // saved on the message and written back as the new stored value.
                        int rank = 0;
                        if (null != SyConfigDao.getData(x.getDb(MyApp.daoConfig), "UPLOAD_VIDEO_PROGRESS")) {
                            rank = Integer.valueOf(SyConfigDao.getData(x.getDb(MyApp.daoConfig), "UPLOAD_VIDEO_PROGRESS"));
                        }
                        if (rank > progress) {
                            msg.setRank(rank);
                        } else {
                            msg.setRank(progress);
                        }

                        // This runs after the service exception branch, which keeps its failed
                        // mark here.
                        msg.setIsCommitting(serviceException != null ? "N" : "Y");
                        Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_VIDEO_PROGRESS");
                        sendGmsgAction.putExtra("msg", msg);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);

                        MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                        FollowUtils.updateGpLastMsg(mContext, msg.getGno());

                        AppConfig appConfig = new AppConfig();
                        appConfig.setConfKey("UPLOAD_VIDEO_PROGRESS");
                        if (rank > progress) {
                            appConfig.setConfVal(rank + "");
                        } else {
                            appConfig.setConfVal(progress + "");
                        }

                        SyConfigDao.save(x.getDb(MyApp.daoConfig), appConfig);
                    }
                }).waitUntilFinished();
                // An incomplete upload is turned into an exception so that the final catch marks
                // the message failed and broadcasts the failure. This skips the picture upload and
                // the post.
                if (!uploaded[0]) {
                    throw new IllegalStateException("video upload did not complete");
                }
                // The cover image is read from the temp directory under the name in the VideoMsg
                // and uploaded synchronously to the image bucket. Any exception from this upload
                // also lands in the final catch.
                File picFile = new File(tmpPath, vm.getPic());
                PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), vm.getPic(), picFile.getAbsolutePath());
                mApp.oss.putObject(put);
                // The post runs only after both uploads. Its video field carries vidoeUrl with the
                // tm and size query, not the local path.
                RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/691126");
                params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                params.setCacheMaxAge(1000 * 30);
                params.setConnectTimeout(1000 * 60);
                params.addBodyParameter("fromApp", MyApp.fromApp);
                String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
                // Without a token the message is marked failed and the failure is broadcast.
                if (StringUtils.isEmpty(token)) {
                    msg.setIsCommitting("N");
                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                    FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                    Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_FAIL");
                    sendGmsgAction.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
                    return;
                }
                params.addBodyParameter("access_token", token);
                if (!StringUtils.isEmpty(msg.getGno())) {
                    params.addBodyParameter("gno", msg.getGno());
                }
                if (!StringUtils.isEmpty(vm.getVideo())) {
                    params.addBodyParameter("video", vidoeUrl);
                }
                params.addBodyParameter("pic", String.valueOf(vm.getPic()));
                params.addBodyParameter("isLocal", isLocal);
                // Location fields are added only when a stored location exists.
                LocationData locData = LocationDataDao.getLatestLocation(x.getDb(MyApp.daoConfig));
                if (null != locData) {
                    params.addBodyParameter("lng", String.valueOf(locData.getLng()));
                    params.addBodyParameter("lat", String.valueOf(locData.getLat()));
                    params.addBodyParameter("str", locData.getStreet());
                    params.addBodyParameter("prov", locData.getProv());
                    params.addBodyParameter("ct", locData.getCity());
                    params.addBodyParameter("sta", locData.getCty());
                }
                // postSync blocks this thread until the server replies. The reply is parsed as a
                // GMsg, and an error value of "0" means the message was accepted.
                String res = x.http().postSync(params, String.class);
                GMsg tmpRbMsg = GMsg.fromJson(res);
                // On acceptance the temp copy is deleted and the server's message is saved in its
                // place, with the user's name and a type derived from the group.
                if (null != tmpRbMsg && "0".equals(tmpRbMsg.getError())) {
                    MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), msg.getTmpid());
                    tmpRbMsg.setNm(user.getNm());
                    LoadChatDataUtils.updateGmsgType(tmpRbMsg, gp.getTp());
                    MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), tmpRbMsg);
                    // This broadcast goes through the context rather than LocalBroadcastManager,
                    // so only receivers registered with a context get it. The broadcasts that
                    // follow are local.
                    Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_VIDEO");
                    sendGmsgAction.putExtra("msg", tmpRbMsg);
                    sendGmsgAction.putExtra("tmpid", msg.getTmpid());
                    mContext.sendBroadcast(sendGmsgAction);
                    Intent intent_data = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tmpRbMsg.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_data);
                    Intent refreshGpAct = new Intent("ACTION_GP_UPDATE_FINISH");//把数据发送过去！！
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshGpAct);
                    Intent intent_refresh = new Intent("ACTION_GP_TO_KF_ACT" + tmpRbMsg.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent_refresh);
                } else if (null != tmpRbMsg && !"0".equals(tmpRbMsg.getError())) {
                    if (null != tmpRbMsg.getError_description() && tmpRbMsg.getError_description().length() > 0) {
                        DialogUtils.showMessage(mContext, tmpRbMsg.getError_description());
                    }
                    msg.setIsCommitting("N");
                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                    FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                    Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_FAIL");
                    sendGmsgAction.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
                }
            } catch (Throwable e) {
                msg.setIsCommitting("N");
                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), msg);
                FollowUtils.updateGpLastMsg(mContext, msg.getGno());
                Intent sendGmsgAction = new Intent("ACTION_GP_MSG_SENT_FAIL");
                sendGmsgAction.putExtra("msg", msg);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendGmsgAction);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
