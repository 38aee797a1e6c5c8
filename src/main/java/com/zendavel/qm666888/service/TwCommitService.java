/*
 * Uploads a queued picture-and-text post in the background and then submits it to the server. Each
 * intent carries a serialized GMsg whose msg JSON is parsed into a PicModel. onHandleIntent
 * uploads the video to OSS first, blocking until the resumable upload ends, then uploads each
 * image, and calls uploadGMsg only when both steps succeed. uploadGMsg measures the video into the
 * videoPath field and picks one of four save methods from the fromQuanSend and fromWhere extras.
 * Each save method posts form fields synchronously and reports the outcome through local
 * broadcasts. IntentService handles intents one at a time on one worker thread, so each intent
 * overwrites the per-post fields here and later steps of the same intent read them back.
 */
package com.zendavel.qm666888.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.msg.VideoMsg;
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
 * Results reach listeners only through LocalBroadcastManager: ACTION_GP_MSG_SENT_FAIL on failures,
 * ACTION_GP_MSG_SENT_VIDEO_PROGRESS during the video upload, and ACTION_TW_ORDER,
 * ACTION_QUAN_TW_ORDER or ACTION_TW_NEW_SUCCESS on success, depending on the save path. An empty
 * access token ends a save method with no broadcast at all.
 */
public class TwCommitService extends IntentService{
	/**
	 * Sent as the video form field. getVideoData first sets it to the local file name, then
	 * replaces it with the OSS key plus tm, size, w and h query parameters when the file exists
	 * and the name lacks tm or size.
	 */
	private String videoPath;
	private static final String TAG = "TwCommitService";
	private Context mContext;
	private MyApp mApp;
	private GMsg uploadGMsg;
	/**
	 * Last video upload percentage, from 0 to 100, written by the progress callback of the
	 * record-backed upload.
	 */
	private int progress = 0;
	private LoginUser user;
	/**
	 * Null selects saveOrderTw, "C" with both pc and amt set selects saveGpOrderTw, and any other
	 * value selects saveNomalTw.
	 */
	private String fromWhere;
	/**
	 * "Y" takes priority over fromWhere and routes the post to saveQuanTwOrder.
	 */
	private String fromQuanSend;
	/**
	 * Video size as getFileSize's result divided by 1.024E6, rounded to one decimal, for the size
	 * parameter in videoPath.
	 */
	private double size;
	/**
	 * Written from the OSS failure callback and read on the worker thread after waitUntilFinished
	 * returns; volatile makes that write visible across the two threads.
	 */
	private volatile boolean videoFailed;

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public TwCommitService() {
		super(TwCommitService.class.getName());
	}

	/**
	 * Runs on the IntentService worker thread, so the blocking uploads and HTTP posts below do not
	 * touch the UI thread. The intent must carry the uploadGMsg extra, because it is dereferenced
	 * without a null check.
	 */
	@Override
	protected void onHandleIntent(Intent in) {
		mContext = this;
		mApp = (MyApp) getApplication();
		uploadGMsg = (GMsg) in.getSerializableExtra("uploadGMsg");
		fromWhere = in.getStringExtra("fromWhere");
		fromQuanSend = in.getStringExtra("fromQuanSend");
		user = UserProfileDao.getLoginUserInfo(x.getDb(MyApp.daoConfig));
		// An empty msg JSON ends the intent with no upload and no broadcast.
		if (!StringUtils.isEmpty(uploadGMsg.getMsg())) {
			final PicModel picModel = PicModel.fromJson(uploadGMsg.getMsg());
			// Reset for every intent because the field lives on the service instance and would
			// otherwise carry a failure over from the previous post.
			videoFailed = false;
			// uploadVideo blocks until the record-backed upload finishes, so videoFailed is
			// settled before the check below reads it.
			if (!StringUtils.isEmpty(picModel.getVideo())) {
				uploadVideo(uploadGMsg,picModel);
			}
			// The post is sent only when the video, if any, and every image were uploaded. A message
			// with no readable image files is never posted, even if it has text or a video.
			if (!videoFailed && uploadImg(uploadGMsg,picModel)>0) {
				try {
					((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadGMsg(uploadGMsg,picModel);

                        }
                    });

				}catch (Exception e){
					// Fallback that posts on this worker thread when the UI-thread post throws.
					uploadGMsg(uploadGMsg,picModel);
				}

			}
		}

	}
	/**
	 * Uploads each image synchronously, which is allowed because onHandleIntent runs on the
	 * IntentService worker thread. Returns how many images were stored. A null model, a null OSS
	 * client or a failed upload gives 0 after a fail broadcast.
	 */
	private int uploadImg(final GMsg gMsg, PicModel picModel) {
		int imgNm = 0;
		if (picModel==null || mApp.oss == null) {
			Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			return 0;
		}
		List<String> imgs = new ArrayList<>();
		if (picModel.getPaths()!=null && picModel.getPaths().size()>0) {
			for (String path:picModel.getPaths()) {
				// Missing or zero-length files are skipped and not counted, so they neither fail
				// the upload nor add to the count.
				File fileTemp = new File(path);
				if (!fileTemp.exists() || fileTemp.length()<=0) {
					continue;
				}
				File file = new File(path);
				// Each image gets a fresh object key from getPhotoFileName. That key, not the
				// local path, is what later reaches the server through igs.
				String imgNo = StringUtils.getPhotoFileName();
				PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), imgNo,file.getAbsolutePath());
				try {
					// putObject is the blocking OSS call. The first failure aborts the loop and
					// returns 0, even if earlier images were already stored.
					mApp.oss.putObject(put);
					imgs.add(imgNo);
					imgNm = imgNm+1;
				} catch (ClientException e) {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					return 0;
				} catch (ServiceException e) {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					return 0;
				}
			}
		}
		// imgs is replaced only when every attempted upload succeeded, so getImgPath sees exactly
		// this upload's keys, in path order without the skipped files.
		picModel.setImgs(imgs);
		return imgNm;
	}

    private void uploadVideo(final GMsg gMsg, final PicModel picModel){
        // The video is read a second time through the VideoMsg view of the same JSON. If that view
        // has no video, or the local file is gone, nothing is uploaded, videoFailed stays false
        // and the post continues with images only.
        VideoMsg videoMsg = VideoMsg.fromJson(gMsg.getMsg());
        if (videoMsg == null || StringUtils.isEmpty(videoMsg.getVideo())) {
			return;
		}
		File file = new File(picModel.getVideo());
		if (!file.exists()) {
			return;
		}
		// The key is stored on picModel because getVideoData later builds videoPath from
		// getFileNm.
		picModel.setFileNm(StringUtils.getVideoFileName());
		ResumableUploadRequest requestAsync = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio), picModel.getFileNm(), file.getAbsolutePath());
		requestAsync.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
			@Override
			public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
				Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});
		// This first upload has no record directory and nothing waits on it. Its failure
		// broadcasts only on a service error and never sets videoFailed.
		mApp.oss.asyncResumableUpload(requestAsync, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
			@Override
			public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
				Log.d("resumableUpload", "success!");
			}

			@Override
			public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
				if (clientException != null) {
					// 本地异常如网络异常等
					clientException.printStackTrace();
				}
				if (serviceException != null) {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

				}
			}
		});
		// The resumable upload keeps its checkpoint records here on external storage, so an
		// interrupted upload of the same key can continue from where it stopped.
		String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
		File recordDir = new File(recordDirectory);
		// 要保证目录存在，如果不存在则主动创建
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
		// 创建断点上传请求，参数中给出断点记录文件的保存位置，需是一个文件夹的绝对路径
		ResumableUploadRequest resumableUpload = new ResumableUploadRequest(mContext.getString(R.string.oss_bucket_audio), picModel.getFileNm(), file.getAbsolutePath(), recordDirectory);
		// 设置上传过程回调
		resumableUpload.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
			@Override
			public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
				Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
				// Rounding mode 1 is ROUND_DOWN, so the percentage never rounds up. For example,
				// 755 of 1000 bytes gives 0.755, cut to 0.75, so progress becomes 75.
				BigDecimal returnDou = new BigDecimal((double) currentSize / (double) totalSize).setScale(2, 1);
				progress = (int) (returnDou.doubleValue() * 100);
				gMsg.setRank(progress);
				// Marks the message as still committing while its progress is broadcast with it.
				gMsg.setIsCommitting("Y");
				Intent intent = new Intent("ACTION_GP_MSG_SENT_VIDEO_PROGRESS");
				intent.putExtra("msg", gMsg);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		// waitUntilFinished blocks the worker thread until this upload succeeds or fails, which is
		// what lets onHandleIntent trust videoFailed right after uploadVideo returns.
		mApp.oss.asyncResumableUpload(resumableUpload, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
			@Override
			public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
				Log.d("resumableUpload", "success!");
			}

			@Override
			public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
				// Any failure of this upload, client or service, stops the post; the first
				// upload's failures do not.
				videoFailed = true;
				if (clientException != null) {
					clientException.printStackTrace();
				}
				Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}).waitUntilFinished();
	}
	/**
	 * Routing example: fromQuanSend "Y" goes to saveQuanTwOrder whatever fromWhere holds.
	 * fromWhere "C" with amt or pc empty falls through to saveNomalTw. A missing fromWhere extra
	 * goes to saveOrderTw.
	 */
	private void uploadGMsg(GMsg gMsg,PicModel picModel){
		// getVideoData must run before any save method, since each of them sends videoPath
		// whenever picModel has a video.
		if (picModel!=null && !StringUtils.isEmpty(picModel.getVideo())) {
			getVideoData(picModel);
		}
		if ("Y".equals(fromQuanSend)) {
			saveQuanTwOrder(gMsg,picModel);
		}else if (fromWhere!=null) {
			if (fromWhere.equals("C") && !StringUtils.isEmpty(picModel.getPc()) && !StringUtils.isEmpty(picModel.getAmt())) {
				saveGpOrderTw(gMsg,picModel);
			}else {
				saveNomalTw(gMsg,picModel);
			}
		}else {
			saveOrderTw(gMsg,picModel);
		}
	}

	private void getVideoData(PicModel picModel){
		//获取视频大小、高、宽、时长
		File file = new File(picModel.getVideo());
		videoPath = picModel.getVideo();
		// Keeps only the part after the last slash, so "/sdcard/a/clip.mp4" becomes "clip.mp4".
		if (videoPath.indexOf("/")>-1) {
			int start = videoPath.lastIndexOf("/");
			int end = videoPath.length();
			videoPath = videoPath.substring(start+1,end);
		}
		if (file.exists()) {
			// A file name that already holds both tm and size is sent as is, without reading
			// metadata and without the OSS key.
			if (!videoPath.contains("tm")||!videoPath.contains("size")) {
				MediaMetadataRetriever media = new MediaMetadataRetriever();
				media.setDataSource(file.getAbsolutePath());
				String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// getFrameAtTime takes microseconds, so this is a frame near the start. Its
				// dimensions supply w and h, which appear as "null" in the string when no frame is
				// returned.
				Bitmap bmp = media.getFrameAtTime(500);
				try {
					media.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
                String w = null;
                String h = null;
				if (bmp!=null) {
                    w = bmp.getWidth()+"";
					h = bmp.getHeight()+"";
				}
				try {
					size = FileUitl.getFileSize(new File(file.getAbsolutePath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The divide-and-round step turns 3584000 into 3.5; rounding is half-up to one
				// decimal.
				size = new BigDecimal(size/1.024E6).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				// METADATA_KEY_DURATION is in milliseconds, so "12345" becomes 12.35 seconds after
				// rounding half-up to two places. A missing duration gives 0.
				BigDecimal bd = new BigDecimal((duration == null ? 0 : Double.valueOf(duration))/1000.0);
				double tm  = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				// Result looks like "v1.mp4?tm=12.35&size=3.5&w=720&h=1280", with the OSS key from
				// uploadVideo in front.
				videoPath = picModel.getFileNm()+"?tm="+tm+"&size="+size+"&w="+w+"&h="+h;
			}
		}
	}
	/**
	 * Used when no fromWhere extra arrived. Posts to saveSuggestOrder, and on success broadcasts
	 * ACTION_TW_ORDER carrying the parsed Payment.
	 */
	private void saveOrderTw(GMsg gMsg,PicModel picModel){
		RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/order/v2/saveSuggestOrder");
		params.addBodyParameter("fromApp",MyApp.fromApp);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");//设置请求编码
		params.setCacheMaxAge(1000 * 30);
		params.setConnectTimeout(60 * 1000);
		// An empty token returns before any request is made, so the sender receives neither a
		// success nor a failure broadcast.
		String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		if (StringUtils.isEmpty(access_token))
			return;
		params.addBodyParameter("access_token",access_token);
		if(!StringUtils.isEmpty(gMsg.getGno())){
			params.addBodyParameter("gno", gMsg.getGno());
		}

		if(!StringUtils.isEmpty(picModel.getCon())){
			params.addBodyParameter("con", picModel.getCon());
		}

		// Coordinates at or below zero are left out; this path sends them only as lngr and latr.
		if(picModel.getLng()>0){
			params.addBodyParameter("lngr", String.valueOf(picModel.getLng()));
		}

		if(picModel.getLat()>0){
			params.addBodyParameter("latr", String.valueOf(picModel.getLat()));
		}
		if (!StringUtils.isEmpty(picModel.getStr())) {
			params.addBodyParameter("str", picModel.getStr());
		}
		if (!StringUtils.isEmpty(picModel.getDes())) {
			params.addBodyParameter("des", picModel.getDes());
		}
		if (!StringUtils.isEmpty(picModel.getDist())) {
			params.addBodyParameter("dist", picModel.getDist());
		}
		if (!StringUtils.isEmpty(picModel.getCt())) {
			params.addBodyParameter("ct", picModel.getCt());
		}
		if (!StringUtils.isEmpty(picModel.getSta())) {
			params.addBodyParameter("sta", picModel.getSta());
		}
		if (picModel.getPaths()!=null && picModel.getPaths().size()>0) {
			// Only sent when local paths existed; the value is the uploaded keys joined by
			// getImgPath, not the paths themselves.
			params.addBodyParameter("igs", getImgPath(picModel));
		}
		if (!StringUtils.isEmpty(picModel.getVideo())) {
			params.addBodyParameter("video",videoPath);
		}
		if (!StringUtils.isEmpty(picModel.getTgs())) {
			params.addBodyParameter("tgs", picModel.getTgs());
		}
		//消息正在提交的标记
		params.addBodyParameter("isLocal", "");
		// The local temporary id travels as mark; saveNomalTw also uses it to delete the draft
		// after success.
		params.addBodyParameter("mark",gMsg.getTmpid());
		// amt and pc are sent only as a pair, and remark only together with them.
		if (!StringUtils.isEmpty(picModel.getAmt()) && !StringUtils.isEmpty(picModel.getPc())) {
			String amt = picModel.getAmt();
			String nms = picModel.getPc();
			params.addBodyParameter("amt",amt);
			params.addBodyParameter("pc",nms);
			if (!StringUtils.isEmpty(picModel.getRemark())) {
				params.addBodyParameter("remark",picModel.getRemark());
			}
		}

		if (!StringUtils.isEmpty(picModel.getLocateNm())) {
			params.addBodyParameter("locateNm", picModel.getLocateNm());
		}
		if (!StringUtils.isEmpty(picModel.getAdTips()) && !StringUtils.isEmpty(picModel.getAdUrl())) {
			params.addBodyParameter("adTips", picModel.getAdTips());
			params.addBodyParameter("adUrl", picModel.getAdUrl());
		}
		if (picModel.getProdIds()!=null) {
			params.addBodyParameter("prodIds",picModel.getProdIds());
		}
		Log.d(TAG, "====1==="+params.getUri());
		try {
			// postSync blocks the worker thread; timeouts, network errors and parse errors all
			// land in the Throwable catch below.
			String rst = x.http().postSync(params,String.class);
			Payment payment = Payment.fromJson(rst);
			// Error "0" is the only success code; an unparsable reply counts as failure too.
			if (payment == null || !"0".equals(payment.getError())) {
				DialogUtils.disProgress( "");
				// A server description is passed on as the failure text; otherwise the fixed
				// fallback text is sent.
				if (payment != null && payment.getError_description() != null && payment.getError_description().length() > 0) {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					intent.putExtra("msg", payment.getError_description());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					intent.putExtra("msg", "发送失败");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
				return;
			}else {
				Intent intent = new Intent("ACTION_TW_ORDER");
				intent.putExtra("data", payment);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		} catch (Throwable e) {
			DialogUtils.disProgress("");
			Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
			intent.putExtra("msg","发送失败");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	/**
	 * Builds the same fields as saveOrderTw but posts to saveQuanTwOrder and announces success as
	 * ACTION_QUAN_TW_ORDER.
	 */
	private void saveQuanTwOrder(GMsg gMsg,PicModel picModel){
		RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/order/v2/saveQuanTwOrder");
		params.addBodyParameter("fromApp",MyApp.fromApp);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");//设置请求编码
		params.setCacheMaxAge(1000 * 30);
		params.setConnectTimeout(60 * 1000);
		String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		if (StringUtils.isEmpty(access_token))
			return;
		params.addBodyParameter("access_token",access_token);
		if(!StringUtils.isEmpty(gMsg.getGno())){
			params.addBodyParameter("gno", gMsg.getGno());
		}

		if(!StringUtils.isEmpty(picModel.getCon())){
			params.addBodyParameter("con", picModel.getCon());
		}

		if(picModel.getLng()>0){
			params.addBodyParameter("lngr", String.valueOf(picModel.getLng()));
		}

		if(picModel.getLat()>0){
			params.addBodyParameter("latr", String.valueOf(picModel.getLat()));
		}
		if (!StringUtils.isEmpty(picModel.getStr())) {
			params.addBodyParameter("str", picModel.getStr());
		}
		if (!StringUtils.isEmpty(picModel.getDes())) {
			params.addBodyParameter("des", picModel.getDes());
		}
		if (!StringUtils.isEmpty(picModel.getDist())) {
			params.addBodyParameter("dist", picModel.getDist());
		}
		if (!StringUtils.isEmpty(picModel.getCt())) {
			params.addBodyParameter("ct", picModel.getCt());
		}
		if (!StringUtils.isEmpty(picModel.getSta())) {
			params.addBodyParameter("sta", picModel.getSta());
		}
		if (picModel.getPaths()!=null && picModel.getPaths().size()>0) {
			params.addBodyParameter("igs", getImgPath(picModel));
		}
		if (!StringUtils.isEmpty(picModel.getVideo())) {
			params.addBodyParameter("video",videoPath);
		}
		if (!StringUtils.isEmpty(picModel.getTgs())) {
			params.addBodyParameter("tgs", picModel.getTgs());
		}
		//消息正在提交的标记
		params.addBodyParameter("isLocal", "");
		params.addBodyParameter("mark",gMsg.getTmpid());
		if (!StringUtils.isEmpty(picModel.getAmt()) && !StringUtils.isEmpty(picModel.getPc())) {
			String amt = picModel.getAmt();
			String nms = picModel.getPc();
			params.addBodyParameter("amt",amt);
			params.addBodyParameter("pc",nms);
			if (!StringUtils.isEmpty(picModel.getRemark())) {
				params.addBodyParameter("remark",picModel.getRemark());
			}
		}

		if (!StringUtils.isEmpty(picModel.getLocateNm())) {
			params.addBodyParameter("locateNm", picModel.getLocateNm());
		}
		if (!StringUtils.isEmpty(picModel.getAdTips()) && !StringUtils.isEmpty(picModel.getAdUrl())) {
			params.addBodyParameter("adTips", picModel.getAdTips());
			params.addBodyParameter("adUrl", picModel.getAdUrl());
		}
		if (picModel.getProdIds()!=null) {
			params.addBodyParameter("prodIds",picModel.getProdIds());
		}
		Log.d(TAG, "====2==="+params.getUri());
		try {
			String rst = x.http().postSync(params,String.class);
			Payment payment = Payment.fromJson(rst);
			if (payment == null || !"0".equals(payment.getError())) {
				DialogUtils.disProgress( "");
				if (payment != null && payment.getError_description() != null && payment.getError_description().length() > 0) {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					intent.putExtra("msg", payment.getError_description());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
					intent.putExtra("msg", "发送失败");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
				return;
			}else {
				// A distinct action lets listeners tell this path's success apart from the other
				// order paths.
				Intent intent = new Intent("ACTION_QUAN_TW_ORDER");
				intent.putExtra("data", payment);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		} catch (Throwable e) {
			DialogUtils.disProgress("");
			Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
			intent.putExtra("msg","发送失败");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	/**
	 * Posts a plain group message and, unlike the order paths, stores the server's reply in the
	 * local database.
	 */
	private void saveNomalTw(GMsg gMsg,PicModel picModel){
		RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/groupMsg/"+756656);
		params.addBodyParameter("isLive","N");
		params.addBodyParameter("fromApp",MyApp.fromApp);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");//设置请求编码
		params.setCacheMaxAge(1000 * 30);
		params.setConnectTimeout(60 * 1000);
		String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		if (StringUtils.isEmpty(access_token))
			return;
		params.addBodyParameter("access_token",access_token);
		if(!StringUtils.isEmpty(gMsg.getGno())){
			params.addBodyParameter("gno", gMsg.getGno());
		}

		if(!StringUtils.isEmpty(picModel.getCon())){
			params.addBodyParameter("con", picModel.getCon());
		}

		// This path sends coordinates twice, as lng/lat and as lngr/latr, each only when above
		// zero.
		if(picModel.getLng()>0){
			params.addBodyParameter("lng", String.valueOf(picModel.getLng()));
		}

		if(picModel.getLat()>0){
			params.addBodyParameter("lat", String.valueOf(picModel.getLat()));
		}

		if(picModel.getLng()>0){
			params.addBodyParameter("lngr", String.valueOf(picModel.getLng()));
		}

		if(picModel.getLat()>0){
			params.addBodyParameter("latr", String.valueOf(picModel.getLat()));
		}
		if (!StringUtils.isEmpty(picModel.getStr())) {
			params.addBodyParameter("str", picModel.getStr());
		}
		if (!StringUtils.isEmpty(picModel.getDes())) {
			params.addBodyParameter("des", picModel.getDes());
		}
		if (!StringUtils.isEmpty(picModel.getDist())) {
			params.addBodyParameter("dist", picModel.getDist());
		}
		if (!StringUtils.isEmpty(picModel.getCt())) {
			params.addBodyParameter("ct", picModel.getCt());
		}
		if (!StringUtils.isEmpty(picModel.getSta())) {
			params.addBodyParameter("sta", picModel.getSta());
		}
		if (picModel.getPaths()!=null && picModel.getPaths().size()>0) {
			params.addBodyParameter("igs", getImgPath(picModel));
		}
		if (!StringUtils.isEmpty(picModel.getVideo())) {
			params.addBodyParameter("video",videoPath);
		}
		if (!StringUtils.isEmpty(picModel.getTgs())) {
			params.addBodyParameter("tgs", picModel.getTgs());
		}
		//消息正在提交的标记
		params.addBodyParameter("isLocal", "Y");
		params.addBodyParameter("mark",gMsg.getTmpid());
		if (!StringUtils.isEmpty(picModel.getLocateNm())) {
			params.addBodyParameter("locateNm", picModel.getLocateNm());
		}
		if (!StringUtils.isEmpty(picModel.getAdTips()) && !StringUtils.isEmpty(picModel.getAdUrl())) {
			params.addBodyParameter("adTips", picModel.getAdTips());
			params.addBodyParameter("adUrl", picModel.getAdUrl());
		}
		if (picModel.getProdIds()!=null) {
			params.addBodyParameter("prodIds",picModel.getProdIds());
		}
		// addKmVideo is sent only when the flag is set; saveGpOrderTw does the same.
		if (picModel.isAddKmVideo()) {
			params.addBodyParameter("addKmVideo","Y");
		}
		Log.d(TAG, "===3===="+params.getUri());
		try {
			String rst = x.http().postSync(params,String.class);
			GMsg msg = GMsg.fromJson(rst);
			if (msg == null || !"0".equals(msg.getError())) {
				Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
				// A non-empty description is passed on. Otherwise only an error code longer than
				// two characters becomes the failure text, and shorter codes send the broadcast
				// with no msg extra.
				if (msg != null && msg.getError_description() != null && msg.getError_description().length() > 0) {
					intent.putExtra("msg", msg.getError_description());
				} else {
					if (msg.getError() != null && msg.getError().length() > 2)
						intent.putExtra("msg", msg.getError());
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				return;
			}

			//删除草稿箱消息
			MsgDao.delTempMsg(x.getDb(MyApp.daoConfig),gMsg.getTmpid());

			// Clearing isCommitting and setting st to "Y" marks the stored copy as sent rather
			// than in progress.
			msg.setIsCommitting(null);//把是否提交标记设置为null
			msg.setSt("Y");
			// When the group is known locally, its data fills in the message's user icons before
			// saving; an unknown group saves the reply without them.
			SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), msg.getGno());
			if (gp!=null){
				GetMsgUtils.setMsgUrsIco(gp, msg);
			}
			MsgDao.saveGmsg(x.getDb(MyApp.daoConfig),msg);//保存图文消息到数据库
			// Refreshes the group's last-message entry so the group list reflects this post.
			FollowUtils.updateGpLastMsg(mContext,msg.getGno());

			Intent intent = new Intent("ACTION_TW_NEW_SUCCESS");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		} catch (Throwable e) {
			Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	/**
	 * Chosen when fromWhere is "C" and both pc and amt are set. Posts to saveTwOrder with tp and
	 * ext, and broadcasts ACTION_TW_ORDER on success.
	 */
	private void saveGpOrderTw(GMsg gMsg,PicModel picModel){
		RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/order/v2/saveTwOrder");
		params.addBodyParameter("isLive","N");
		params.addBodyParameter("fromApp",MyApp.fromApp);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");//设置请求编码
		params.setCacheMaxAge(1000 * 30);
		params.setConnectTimeout(60 * 1000);
		String access_token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		if (StringUtils.isEmpty(access_token))
			return;
		params.addBodyParameter("access_token",access_token);
		if(!StringUtils.isEmpty(gMsg.getGno())){
			params.addBodyParameter("gno", gMsg.getGno());
		}

		if(!StringUtils.isEmpty(picModel.getCon())){
			params.addBodyParameter("con", picModel.getCon());
		}

		// Unlike saveOrderTw, this path sends coordinates as lng and lat only.
		if(picModel.getLng()>0){
			params.addBodyParameter("lng", String.valueOf(picModel.getLng()));
		}

		if(picModel.getLat()>0){
			params.addBodyParameter("lat", String.valueOf(picModel.getLat()));
		}
		if (!StringUtils.isEmpty(picModel.getStr())) {
			params.addBodyParameter("str", picModel.getStr());
		}
		if (!StringUtils.isEmpty(picModel.getDes())) {
			params.addBodyParameter("des", picModel.getDes());
		}
		if (!StringUtils.isEmpty(picModel.getDist())) {
			params.addBodyParameter("dist", picModel.getDist());
		}
		if (!StringUtils.isEmpty(picModel.getCt())) {
			params.addBodyParameter("ct", picModel.getCt());
		}
		if (!StringUtils.isEmpty(picModel.getSta())) {
			params.addBodyParameter("sta", picModel.getSta());
		}
		if (picModel.getPaths()!=null && picModel.getPaths().size()>0) {
			params.addBodyParameter("igs", getImgPath(picModel));
		}
		if (!StringUtils.isEmpty(picModel.getVideo())) {
			params.addBodyParameter("video",videoPath);
		}
		if (!StringUtils.isEmpty(picModel.getTgs())) {
			params.addBodyParameter("tgs", picModel.getTgs());
		}
		//消息正在提交的标记
		params.addBodyParameter("isLocal", "Y");
		params.addBodyParameter("mark",gMsg.getTmpid());
		if (picModel.getTp()!=null) {
			params.addBodyParameter("tp",picModel.getTp());
		}
		if (picModel.getExt()!=null) {
			params.addBodyParameter("ext",picModel.getExt());
		}
		if (picModel.getProdIds()!=null) {
			params.addBodyParameter("prodIds",picModel.getProdIds());
		}
		if (picModel.isAddKmVideo()) {
			params.addBodyParameter("addKmVideo","Y");
		}
		Log.d(TAG, "====4==="+params.getUri());
		try {
			String rst = x.http().postSync(params,String.class);
			Payment payment = Payment.fromJson(rst);
			if (payment == null || !"0".equals(payment.getError())) {
				DialogUtils.disProgress("");
				Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
				// With no server description the failure broadcast carries no msg extra, unlike
				// saveOrderTw, which sends fallback text.
				if (payment != null && payment.getError_description() != null && payment.getError_description().length() > 0) {
					intent.putExtra("msg", payment.getError_description());
				}
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				return;
			}else {
				Intent intent = new Intent("ACTION_TW_ORDER");
				intent.putExtra("data", payment);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		} catch (Throwable e) {
			DialogUtils.disProgress("");
			Intent intent = new Intent("ACTION_GP_MSG_SENT_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}
	/**
	 * Joins the uploaded keys with "##", so ["a","b","c"] becomes "a##b##c" and an empty list
	 * becomes an empty string. It relies on uploadImg having set imgs.
	 */
	private String getImgPath(PicModel picModel){
		StringBuilder builder = new StringBuilder();
		int niNm = picModel.getImgs().size();
		for (int i=0; i<niNm; i++) {
			builder.append(picModel.getImgs().get(i));
			if (i<niNm-1) {
				builder.append("##");
			}
		}
		return builder.toString();
	}
	/**
	 * IntentService stops itself once its queue is empty, so this log marks the end of all queued
	 * posts.
	 */
	@Override
    public void onDestroy(){
        Log.i(TAG, "TwCommitService=onDestroy");
        super.onDestroy();
    }
}
