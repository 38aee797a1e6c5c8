/*
 * Runs queued trip-share posts on an IntentService worker thread: it uploads a post's images,
 * voice clip and video to object storage, then sends the post's fields to the server. An intent
 * carrying a "twOrder" message handles that one message as an order and reports through the
 * ACTION_TW_ORDER broadcast or a dialog. Without it, the unsent trip-share messages found by
 * "tmpid", or else by "gno", are handled one after another. onHandleIntent calls uploadImg and,
 * when that returns a positive image count, uploadGMsg, which builds the shared videoPath and
 * isLocal fields before calling saveOrderTw or saveNomalTw. Progress and failures reach the
 * screens as local broadcasts carrying the message, and outside order mode the message's
 * committing flag is saved to the local table.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Intents are queued and run one at a time on a single worker thread, so the instance fields below
 * are overwritten by each intent and read by the later steps of that same intent.
 */
public class ShareCommitService extends IntentService {
    public static final String TYPE_COMMIT_TRIP_SHARE = "TYPE_COMMIT_TRIP_SHARE";
    private static final String TAG = "ShareCommitService";

    /**
     * Holds the storage client used for every upload; when that client is null, uploadImg
     * broadcasts a failure and uploads nothing.
     */
    private MyApp mApp;
    /**
     * Reassigned from each intent; a non-null value means order mode, in which local table writes
     * are skipped and the post goes through saveOrderTw.
     */
    private GMsg twOrder;
    /**
     * Login profile, loaded only when there is something to send; saveNomalTw copies its name and
     * oid into the saved server reply.
     */
    private LoginUser user;
    private Context mContext;
    /**
     * Scratch value for the video size, written by uploadGMsg and embedded in the video query
     * string.
     */
    private double size;
    /**
     * Bare video file name, plus a query string when the name lacks "tm" or "size"; written by
     * uploadGMsg and sent as the "video" parameter by both save methods.
     */
    private String videoPath;
    /**
     * Set to "N" only when the file name, with every ".mp4" removed, still contains "mp4", and to
     * "Y" otherwise; both save methods always send it.
     */
    private String isLocal;//是否本地媒体文件
    /**
     * Written by the progress callback on the upload's thread and read by the failure callback,
     * which keeps the larger of it and the stored value.
     */
    private int progress = 0;//视频上传进度

    public ShareCommitService() {
        // The name passed here becomes the name of the IntentService worker thread.
        super(ShareCommitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        mApp = (MyApp) getApplication();
        List<GMsg> gMsgList = new ArrayList<>();
        String gno = intent.getStringExtra("gno");
        String tmpid = intent.getStringExtra("tmpid");

        // A non-null order message switches the whole flow to order mode, and gno and tmpid are
        // then ignored.
        twOrder = (GMsg) intent.getSerializableExtra("twOrder");
        if (twOrder != null) {
            user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
            if (!StringUtils.isEmpty(twOrder.getMsg())) {
                PicModel pm = PicModel.fromJson(twOrder.getMsg());
                int uploadCount = uploadImg(twOrder, pm);
                // Only a positive count posts the order; 0 (no image stored) and -1 (a failed
                // upload) both lead to the failure dialog.
                if (uploadCount > 0) {
                    uploadGMsg(twOrder, pm);
                } else {
                    // The order screen waits under a dialog that can't be cancelled. It is closed
                    // and told on the main thread, as the order's reply is, since this worker's
                    // looper ends with the intent.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.disProgress("");
                            DialogUtils.showMessage(mContext, "发送失败");
                        }
                    });
                }
            }
        } else {
            // tmpid takes precedence over gno; with neither, the list stays empty and nothing is
            // sent.
            if (tmpid != null) {
                gMsgList = MsgDao.getUnCommitMsgsWithTempId(x.getDb(MyApp.daoConfig), MsgType.MSG_TYPE_TP_SHARE, tmpid);
            } else if (gno != null) {
                gMsgList = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gno, MsgType.MSG_TYPE_TP_SHARE);
            }
            if (gMsgList != null && gMsgList.size() > 0) {
                // The profile is read once for the whole batch, because saveNomalTw needs it for
                // every reply.
                user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
                for (int i = 0; i < gMsgList.size(); i++) {
                    GMsg gm = gMsgList.get(i);
                    if (!StringUtils.isEmpty(gm.getMsg())) {
                        PicModel pm = PicModel.fromJson(gm.getMsg());
                        int uploadCount = uploadImg(gm, pm);
                        // A message with no stored image, or one whose upload failed, is skipped
                        // and the loop goes on with the next message.
                        if (uploadCount > 0) {
                            uploadGMsg(gm, pm);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads images, then audio, then video, and returns the number of images stored, or -1
     * after a failure that keeps the message from being posted.
     */
    private int uploadImg(GMsg gm, PicModel pm) {
        int uploadCount = 0;
        // With no parsed model or no storage client, the else branch broadcasts a failure and the
        // method returns 0.
        if (pm != null && mApp.oss != null) {
            if (pm.getPaths() != null && pm.getPaths().size() > 0) {
                for (String path : pm.getPaths()) {
                    File f = new File(path);
                    // A missing or empty file is skipped without a broadcast and is not counted.
                    if (f.exists() && f.length() > 0) {
                        File file = new File(path);
                        // The object key is the bare file name, the same name getImgPath later
                        // sends in "igs", so the server can find each image by that key.
                        PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), file.getName(), file.getAbsolutePath());
                        try {
                            mApp.oss.putObject(put);
                            uploadCount += 1;
                        } catch (ClientException e) {
                            // Outside order mode the message is saved as uncommitted ("N") so the
                            // chat list can show it as failed and it can be picked up again.
                            if (twOrder == null) {
                                gm.setIsCommitting("N");
                                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                                //更新聊天列表
                                FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                            }
                            Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                            it.putExtra("msg", gm);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            // A failed image returns -1, so the message is not posted.
                            return -1;
                        } catch (ServiceException e) {
                            if (twOrder == null) {
                                gm.setIsCommitting("N");
                                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                                //更新聊天列表
                                FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                            }
                            Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                            it.putExtra("msg", gm);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            return -1;
                        }
                    }
                }
            }
            // The voice clip is read from the temp directory under the name held in vc, and only
            // when a length in seconds is set.
            if (pm.getVc() != null && pm.getSec() > 0) {
                File tmp = new File(FileUitl.getTempFilePath(), pm.getVc());
                if (tmp.exists()) {

                    PutObjectRequest put_audio = new PutObjectRequest(mContext.getString(R.string.oss_bucket_audio), tmp.getName(), tmp.getAbsolutePath());
                    try {
                        mApp.oss.putObject(put_audio);
                    } catch (ClientException e) {
                        if (twOrder == null) {
                            gm.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                            //更新聊天列表
                            FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                        }
                        Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                        it.putExtra("msg", gm);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                    } catch (ServiceException e) {
                        if (twOrder == null) {
                            gm.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                            //更新聊天列表
                            FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                        }
                        Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                        it.putExtra("msg", gm);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                    }
                }
            }
            //视频文件
            if (!StringUtils.isEmpty(pm.getVideo())) {
                File file = new File(pm.getVideo());
                // Marked as committing ("Y") before the upload starts, so the chat list shows the
                // message as in progress.
                if (twOrder == null) {
                    gm.setIsCommitting("Y");
                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                    //更新聊天列表
                    FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                }
                // A missing video file skips both uploads; the count is returned and uploadGMsg
                // then stops at its own existence check.
                if (file.exists()) {
                    /**
                     * 简单异步上传
                     */
                    // 创建断点上传请求
                    ResumableUploadRequest request1 = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio),
                            file.getName(), file.getAbsolutePath());
                    // 设置进度回调
                    request1.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                        @Override
                        public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                            Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    // 异步调用
                    mApp.oss.asyncResumableUpload(request1, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                            Log.d("resumableUpload", "success!");
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest request1, ClientException clientException, ServiceException serviceException) {
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                if (twOrder == null) {
                                    gm.setIsCommitting("N");
                                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                                    //更新聊天列表
                                    FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                                }
                                Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                                it.putExtra("msg", gm);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            }
                        }
                    });
                    /**
                     * 断点上传
                     */
                    String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
                    File recordDir = new File(recordDirectory);
                    // 要保证目录存在，如果不存在则主动创建
                    if (!recordDir.exists()) {
                        recordDir.mkdirs();
                    }
                    // 创建断点上传请求
                    ResumableUploadRequest request = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio),
                            file.getName(), file.getAbsolutePath(), recordDirectory);
                    // 设置进度回调
                    request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                        @Override
                        public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                            Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                            // Percent is truncated to two decimals and scaled: 2500 of 10000 bytes
                            // gives 0.25, then 25.
                            BigDecimal b1 = new BigDecimal((double) currentSize / totalSize);
                            BigDecimal b2 = b1.setScale(2, BigDecimal.ROUND_DOWN);
                            progress = (int) (b2.doubleValue() * 100);
                            gm.setRank(progress);

                            // Each progress tick re-broadcasts the message with its new rank, but
                            // does not write the local table.
                            gm.setIsCommitting("Y");
                            Intent it = new Intent("ACTION_GP_MSG_SENT_VIDEO_PROGRESS");
                            it.putExtra("msg", gm);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                        }
                    });
                    // 异步调用
                    OSSAsyncTask resumableTask = mApp.oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                            Log.d("resumableUpload", "success!");
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest request1, ClientException clientException, ServiceException serviceException) {
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                if (twOrder == null) {
                                    gm.setIsCommitting("N");
                                    MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                                    //更新聊天列表
                                    FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                                }
                                Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                                it.putExtra("msg", gm);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            }

                            /**
                             * 记录进度
                             */
                            int recordProgress = 0;
                            if (SyConfigDao.getData(x.getDb(MyApp.daoConfig), "UPLOAD_TRIP_VIDEO_PROGRESS") != null) {
                                recordProgress = Integer.valueOf(SyConfigDao.getData(x.getDb(MyApp.daoConfig), "UPLOAD_TRIP_VIDEO_PROGRESS"));
                            }
                            if (recordProgress > progress) {
                                gm.setRank(recordProgress);
                            } else {
                                gm.setRank(progress);
                            }
                            // Outside order mode the message keeps its committing flag "Y" after
                            // the failure, with the kept rank, and is saved and broadcast as
                            // progress.
                            if (twOrder == null) {
                                gm.setIsCommitting("Y");
                                Intent it = new Intent("ACTION_GP_MSG_SENT_VIDEO_PROGRESS");
                                it.putExtra("msg", gm);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                                //更新聊天列表
                                FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                            }
                            // The larger percent is stored back under the same key for the next
                            // attempt to compare against.
                            AppConfig conf = new AppConfig();
                            conf.setConfKey("UPLOAD_TRIP_VIDEO_PROGRESS");
                            if (recordProgress > progress) {
                                conf.setConfVal("" + recordProgress);
                            } else {
                                conf.setConfVal("" + progress);
                            }
                            SyConfigDao.save(x.getDb(MyApp.daoConfig), conf);
                        }
                    });
                    // waitUntilFinished()也可以取消或者等待任务完成
                    resumableTask.waitUntilFinished();
                    try {
                        // getResult throws when the upload failed, which is how a failed video
                        // turns into the -1 return.
                        resumableTask.getResult();
                    } catch (Exception e) {
                        if (twOrder == null) {
                            gm.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                            //更新聊天列表
                            FollowUtils.updateGpLastMsg(mContext, gm.getGno());
                        }
                        Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                        it.putExtra("msg", gm);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                        return -1;
                    }
                }
            }
        } else {
            // No model or no client: the failure is broadcast, the local table is left as it is,
            // and the count stays 0.
            Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
            it.putExtra("msg", gm);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
        }
        return uploadCount;
    }

    /**
     * Turns the video path into the name-plus-metadata value the server expects, then sends the
     * post; without a video the fields keep their last values and the post is sent straight away.
     */
    private void uploadGMsg(final GMsg gm, PicModel pm) {
        if (pm != null && !StringUtils.isEmpty(pm.getVideo())) {
            File file = new File(pm.getVideo());
            videoPath = pm.getVideo();
            // Only the part after the last "/" is kept: "/sdcard/v/a.mp4" becomes "a.mp4".
            if (videoPath.indexOf("/") > -1) {
                int i = videoPath.lastIndexOf("/");
                int end = videoPath.length();
                videoPath = videoPath.substring(i + 1, end);
            }
            // A missing video file ends here, before either save method runs.
            if (!file.exists()) return;

            // For "a.mp4" the stripped name is "a", which has no "mp4", so isLocal is "Y";
            // "a_mp4.mp4" gives "a_mp4" and so "N".
            String vPath = videoPath.replace(".mp4", "");
            if (!StringUtils.isEmpty(vPath) && vPath.contains("mp4")) {
                isLocal = "N";
            } else {
                isLocal = "Y";
            }
            // A name that already carries both "tm" and "size" anywhere in it is sent as it is;
            // any other name gets the metadata query built below.
            if (!videoPath.contains("tm") || !videoPath.contains("size")) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(file.getAbsolutePath());
                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                //获取第500微秒帧
                Bitmap bitmap1 = media.getFrameAtTime(500);
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String w = null, h = null;
                // With no frame, w and h stay null and the string concatenation below writes them
                // as "null".
                if (bitmap1 != null) {
                    w = bitmap1.getWidth() + "";
                    h = bitmap1.getHeight() + "";
                }

                try {
                    // If reading the size throws, size keeps whatever value it last held.
                    size = FileUitl.getFileSize(new File(file.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The value is divided by 1024000 and rounded half up to one decimal: 2560000
                // gives 2.5.
                BigDecimal b1 = new BigDecimal(size / (1024 * 1000));
                size = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                // Duration in milliseconds becomes seconds with two decimals: "12346" gives 12.35.
                // A null duration leaves the time at 0.
                double time = 0;
                if (duration != null) {
                    BigDecimal b2 = new BigDecimal(Double.valueOf(duration) / 1000);
                    time = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }

                // For example, "a.mp4?tm=12.35&size=2.5&w=720&h=1280".
                videoPath = videoPath + "?tm=" + time + "&size=" + size + "&w=" + w + "&h=" + h;
            }
        }
        // The branch follows the mode chosen in onHandleIntent, not anything about this message.
        if (twOrder != null) {
            saveOrderTw(gm, pm);
        } else {
            saveNomalTw(gm, pm);
        }
    }

    /**
     * Sends the post as an order with a blocking request on the worker thread, then reports the
     * server's answer by broadcast or dialog.
     */
    private void saveOrderTw(GMsg gm, PicModel pm) {
        RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/order/v2/saveTwOrder");
        params.addBodyParameter("isLive", "N");//实时直播NO
        params.addBodyParameter("vc", pm.getVc());
        params.addBodyParameter("sec", String.valueOf(pm.getSec()));
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(30000L);
        params.setConnectTimeout(60000);
        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Without a login token the method returns before any request is made, and no dialog is
        // touched.
        if (StringUtils.isEmpty(access_token)) {
            return;
        }
        params.addBodyParameter("access_token", access_token);
        if (!StringUtils.isEmpty(gm.getGno())) {
            params.addBodyParameter("gno", gm.getGno());
        }

        // Optional fields are sent only when they are non-empty, while lng and lat are always
        // sent.
        if (!StringUtils.isEmpty(pm.getCon())) {
            params.addBodyParameter("con", pm.getCon());
        }
        //必填
        params.addBodyParameter("lng", String.valueOf(pm.getLng()));
        params.addBodyParameter("lat", String.valueOf(pm.getLat()));

        if (!StringUtils.isEmpty(pm.getStr())) {
            params.addBodyParameter("str", pm.getStr());
        }
        if (!StringUtils.isEmpty(pm.getDes())) {
            params.addBodyParameter("des", pm.getDes());
        }
        if (!StringUtils.isEmpty(pm.getDist())) {
            params.addBodyParameter("dist", pm.getDist());
        }
        if (!StringUtils.isEmpty(pm.getCt())) {
            params.addBodyParameter("ct", pm.getCt());
        }
        if (!StringUtils.isEmpty(pm.getSta())) {
            params.addBodyParameter("sta", pm.getSta());
        }

        // Image names are joined with "##" by getImgPath, matching the keys used in uploadImg.
        if (pm.getPaths() != null && pm.getPaths().size() > 0) {
            String paths = getImgPath(pm);
            params.addBodyParameter("igs", paths);
        }

        if (!StringUtils.isEmpty(pm.getVideo())) {
            // videoPath is the value built by uploadGMsg, not the raw local path held in the
            // model.
            params.addBodyParameter("video", videoPath);
        }
        if (!StringUtils.isEmpty(pm.getTgs())) {
            params.addBodyParameter("tgs", pm.getTgs());
        }
        params.addBodyParameter("isLocal", isLocal);
        // The temporary id goes out as "mark", so the server's reply can be tied to the local
        // message.
        params.addBodyParameter("mark", gm.getTmpid());
        if (pm.getIsWakeup() != null) {
            params.addBodyParameter("isWakeup", pm.getIsWakeup());
        }
        if (pm.getTp() != null) {
            params.addBodyParameter("tp", pm.getTp());
        }
        if (pm.getExt() != null) {
            params.addBodyParameter("ext", pm.getExt());
        }
        Payment payment = null;
        try {
            // postSync blocks until the response arrives, which is why it runs on the worker
            // thread.
            String result = x.http().postSync(params, String.class);
            payment = Payment.fromJson(result);
            // An error code of "0" means success; the payment is handed to the order screen in the
            // broadcast's "data" extra.
            if (payment != null && "0".equals(payment.getError())) {
                Intent intent = new Intent("ACTION_TW_ORDER");
                intent.putExtra("data", payment);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else {
                DialogUtils.disProgress("");
                // The server's error description is shown when it is non-empty; otherwise a
                // generic failure message is shown.
                if (payment != null && payment.getError_description() != null && payment.getError_description().length() > 0) {
                    DialogUtils.showMessage(mContext, payment.getError_description());
                } else {
                    DialogUtils.showMessage(mContext, "发送失败");
                }
            }
        } catch (Throwable ex) {
            DialogUtils.disProgress("");
            DialogUtils.showMessage(mContext, "发送失败");
        }
    }

    /**
     * Sends a group post and, on success, swaps the local temporary message for the server's copy
     * and tells the chat screens to refresh.
     */
    private void saveNomalTw(final GMsg gm, PicModel pm) {
        RequestParams params = null;
        // This one group uses its own endpoint and does not send isLive, vc or sec.
        if ("S1000009".equals(gm.getGno())) {
            params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/506369");
        } else {
            params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/756656");
            params.addBodyParameter("isLive", "N");
            params.addBodyParameter("vc", pm.getVc());
            params.addBodyParameter("sec", String.valueOf(pm.getSec()));
        }
        params.addBodyParameter("fromApp", MyApp.fromApp);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(30000L);
        params.setConnectTimeout(60000);
        String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        if (StringUtils.isEmpty(access_token)) {
            return;
        }
        params.addBodyParameter("access_token", access_token);
        if (!StringUtils.isEmpty(gm.getGno())) {
            params.addBodyParameter("gno", gm.getGno());
        }
        if (!StringUtils.isEmpty(pm.getCon())) {
            params.addBodyParameter("con", pm.getCon());
        }
        //必填
        params.addBodyParameter("lng", String.valueOf(pm.getLng()));
        params.addBodyParameter("lat", String.valueOf(pm.getLat()));

        if (!StringUtils.isEmpty(pm.getStr())) {
            params.addBodyParameter("str", pm.getStr());
        }
        if (!StringUtils.isEmpty(pm.getDes())) {
            params.addBodyParameter("des", pm.getDes());
        }
        if (!StringUtils.isEmpty(pm.getDist())) {
            params.addBodyParameter("dist", pm.getDist());
        }
        if (!StringUtils.isEmpty(pm.getCt())) {
            params.addBodyParameter("ct", pm.getCt());
        }
        if (!StringUtils.isEmpty(pm.getSta())) {
            params.addBodyParameter("sta", pm.getSta());
        }

        if (pm.getPaths() != null && pm.getPaths().size() > 0) {
            String paths = getImgPath(pm);
            params.addBodyParameter("igs", paths);
        }

        if (!StringUtils.isEmpty(pm.getVideo())) {
            params.addBodyParameter("video", videoPath);
        }
        if (!StringUtils.isEmpty(pm.getTgs())) {
            params.addBodyParameter("tgs", pm.getTgs());
        }
        params.addBodyParameter("isLocal", isLocal);
        params.addBodyParameter("mark", gm.getTmpid());

        GMsg respMsg = null;
        try {
            String respStr = x.http().postSync(params, String.class);
            respMsg = GMsg.fromJson(respStr);
            // As in saveOrderTw, an error code of "0" is the success case.
            if (respMsg != null && "0".equals(respMsg.getError())) {
                // The temporary row is deleted by tmpid before the server's copy is saved, so the
                // chat does not show the post twice.
                MsgDao.delTempMsg(x.getDb(MyApp.daoConfig), gm.getTmpid());

                //成功，提交完成
                respMsg.setNm(user.getNm());
                PicModel picModel = PicModel.fromJson(respMsg.getMsg());
                //更新 oid
                picModel.setOid(user.getUoid());
                respMsg.setMsg(PicModel.toJson(picModel));
                // The local message type overrides the reply's when one is set.
                if (gm.getMsgType() != null) {
                    respMsg.setMsgType(gm.getMsgType());
                }
                // Clearing the committing flag and setting st to "Y" marks the stored copy as
                // sent.
                respMsg.setIsCommitting(null);
                respMsg.setSt("Y");

                // Group member icons are attached only when the group exists in the local table.
                SyLR grpDb = GpDao.getSyGp(ViewHolderUtils.getDb(), respMsg.getGno());
                if (grpDb != null) {
                    GetMsgUtils.setMsgUrsIco(grpDb, respMsg);
                }
                MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), respMsg);

                //发送成功广播
                Intent it = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + respMsg.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);

                Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intent2 = new Intent("ACTION_GP_TO_KF_ACT" + respMsg.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
            } else {
                // The server's description, when present, is shown before the message is stored as
                // failed.
                if (respMsg != null && respMsg.getError_description() != null && respMsg.getError_description().length() > 0) {
                    DialogUtils.showMessage(mContext, respMsg.getError_description());
                }
                // A rejected post is saved as uncommitted ("N") and the chat list is updated, so
                // it can be sent again later.
                gm.setIsCommitting("N");
                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
                //更新聊天列表
                FollowUtils.updateGpLastMsg(mContext, gm.getGno());

                Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                it.putExtra("msg", gm);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
            }
        } catch (Throwable ex) {
            // Exceptions take the same failure path as a rejected post, but without a dialog.
            gm.setIsCommitting("N");
            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), gm);
            //更新聊天列表
            FollowUtils.updateGpLastMsg(mContext, gm.getGno());

            // Like the rejected-post branch, this failure broadcast carries the "msg" extra.
            Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
            it.putExtra("msg", gm);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
        }
    }

    /**
     * Joins the names of image files that still exist with "##": paths "/x/a.jpg" and "/x/b.jpg"
     * give "a.jpg##b.jpg", and a missing file adds no name.
     */
    private String getImgPath(PicModel pm) {
        StringBuilder sb = new StringBuilder();
        int size = pm.getPaths().size();
        for (int i = 0; i < size; i++) {
            String path = pm.getPaths().get(i);
            File f = new File(path);
            if (f.exists()) {
                sb.append(f.getName());
                // The separator is decided by position in the list, not by how many names are
                // actually appended.
                if (i < size - 1) { // 不是最后一个，应该加分隔符
                    sb.append("##");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Only logs; IntentService stops the service after the last queued intent returns from
     * onHandleIntent.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, TAG + "=onDestroy");
        super.onDestroy();
    }


}
