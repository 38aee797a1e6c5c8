package com.zendavel.qm666888.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.VideoMsg;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.xutils.x;

/**
 * Downloads a group video from the OSS audio bucket into the temp directory, resuming a partial
 * file. Work is started and paused only through local broadcasts, not through start intents.
 */
public class GroupDownVideoService extends Service {
	private static final String TAG = "GroupDownVideoService";
	public static final String ACTION_PAUSE    = "ACTION_PAUSE";
	private MyReceiver myReceiver;
	private Context  mContext;
	private long bytes = 0;
    long time = System.currentTimeMillis();
    long start = 0;
    private GMsg msg;
    private MyApp mApp;
    OSSAsyncTask task = null;
    public String type = null;

    @Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;
		 
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_GP_VIDEO_DOWN");
			filter.addAction("ACTION_GP_VIDEO_DOWN_PAUSE");
			// Registered with LocalBroadcastManager, so only broadcasts sent inside this process
			// reach it. It is unregistered in onDestroy.
			LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
		}
		
		mApp = (MyApp) getApplication();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("MSG", "GroupDownVideoService#onStartCommand");
		return START_STICKY_COMPATIBILITY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("MSG", "GroupDownVideoService#onBind");
		return null;
	}
   
    /**
     * An empty dType ends with ACTION_GP_VIDEO_DOWN_FINISH and sends no progress. Any other dType
     * ends with ACTION_TRIP_VIDEO_DOWN_FINISH and sends ACTION_GP_VIDEO_DOWNING while reading.
     */
    private void downloadGMsg(final GMsg msg, final String dType){
        final VideoMsg vMsg = VideoMsg.fromJson(msg.getMsg());
        
        if (vMsg == null || StringUtils.isEmpty(vMsg.getVideo())) {
        	return;
        }
        
        try {
        	final String url = vMsg.getVideo();
			File absDir = new File(FileUitl.getTempFilePath());
			int idx = url.lastIndexOf("/");
			
			if (idx < 0) {
				Log.i(TAG, "key not found1");
				return;
			}
			
			// The object key is the last path segment, e.g. "a/b/c.mp4" gives "c.mp4". A trailing
			// slash leaves it empty and stops the download.
			String key = url.substring(idx+1);
			
			if (key == null || key.length() == 0) {
				Log.i(TAG, "key not found2");
				return;
			}
			
			// The local file is named after the key, so the length of a partial file from an
			// earlier run becomes the resume offset.
			final File vcrFile = new File(absDir, key);
			
			if(!vcrFile.exists()){
				start = 0;
			} else {
				File file = new File(vcrFile.getAbsolutePath());
				start = FileUitl.getFileSize(file);
			}
			
			// The HEAD request fetches the total size first, so an already complete file can be
			// reported as finished without fetching it again.
			HeadObjectRequest headObject = new HeadObjectRequest(mContext.getString(R.string.oss_bucket_audio), key);
	    	mApp.oss.asyncHeadObject(headObject, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
	            @Override
	            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
					Log.d("headObject", "object Size: " + result.getMetadata().getContentLength());
					Log.d("headObject", "object Content Type: " + result.getMetadata().getContentType());
					writeToFile(result.getMetadata().getContentLength());
	            }

	            private void writeToFile(final long total){
	            	// A size of zero or less, or a local file at least as long as the object,
	            	// counts as already downloaded.
	            	if(!(total > 0 && start < total)){
	            		bytes = 0;
						Intent intent = null;
						if(StringUtils.isEmpty(dType)){
							intent = new Intent("ACTION_GP_VIDEO_DOWN_FINISH");
						} else {
							intent = new Intent("ACTION_TRIP_VIDEO_DOWN_FINISH");
						}
						intent.putExtra("filePath", vcrFile.getAbsolutePath());
						msg.setRank(100);
						intent.putExtra("msg", msg);
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
						
						if(msg != null && !StringUtils.isEmpty(msg.getGmid())){
		    				AppConfig c = new AppConfig();
		    				// Stores "Y" under DOWN_VIDEO_PROGRESS plus the gmid to mark this
		    				// message's video as fully downloaded.
		    				c.setConfKey("DOWN_VIDEO_PROGRESS"+msg.getGmid());
		    				c.setConfVal("Y");
		    				SyConfigDao.save(x.getDb(MyApp.daoConfig), c);
		    			}
						
						return;
	            	}
	            	
					GetObjectRequest get = new GetObjectRequest(mContext.getString(R.string.oss_bucket_audio), key);
					// resume from the bytes already on disk
					get.setRange(new Range(start, -1));
					task = mApp.oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
						
						@Override
						public void onSuccess(GetObjectRequest request, GetObjectResult result) {
							InputStream in = null;
							RandomAccessFile out = null;
							
							try {
								in = result.getObjectContent();
								
								byte[] temp = new byte[2048];
								// "rwd" makes each write reach storage synchronously, so a
								// cancelled download leaves a usable prefix to resume from.
								out = new RandomAccessFile(vcrFile, "rwd");
								
								out.seek(start);
								
								if(out.length() < total){
									int len = 0;
									while( (len = in.read(temp))!=-1){

										out.write(temp, 0, len);
										
										// bytes counts only what this request has read. With start
										// 600, total 1000 and 200 bytes read, rank is 20.
										bytes += len;
										
										if(!StringUtils.isEmpty(dType)){
											Intent intent = new Intent("ACTION_GP_VIDEO_DOWNING");
											intent.putExtra("filePath", vcrFile.getAbsolutePath());
											msg.setRank((int)(bytes*100/total));
											intent.putExtra("msg", msg);
											// This is a global sendBroadcast, not a local one, so
											// listeners for ACTION_GP_VIDEO_DOWNING must register
											// with the Context.
											sendBroadcast(intent);
				                		}
									}
								} 
								
								// Completion is judged by file length, both after the stream ends
								// and when the write loop was skipped.
								if(out.length() >= total){
									bytes = 0;
									Intent intent = null;
									if(StringUtils.isEmpty(dType)){
										intent = new Intent("ACTION_GP_VIDEO_DOWN_FINISH");
									} else {
										intent = new Intent("ACTION_TRIP_VIDEO_DOWN_FINISH");
									}
									intent.putExtra("filePath", vcrFile.getAbsolutePath());
									msg.setRank(100);
									intent.putExtra("msg", msg);
									LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
									
									if(msg != null && !StringUtils.isEmpty(msg.getGmid())){
					    				AppConfig c = new AppConfig();
					    				c.setConfKey("DOWN_VIDEO_PROGRESS"+msg.getGmid());
					    				c.setConfVal("Y");
					    				SyConfigDao.save(x.getDb(MyApp.daoConfig), c);
					    			}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									if(out != null){
										out.close();
									}
									
									if(in != null){
										in.close();
									}
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
							
						}

						@Override
						public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
							if (clientException != null) {
								clientException.printStackTrace();
							}
							if (serviceException != null) {
								Log.e("ErrorCode", serviceException.getErrorCode());
								Log.e("RequestId", serviceException.getRequestId());
								Log.e("HostId", serviceException.getHostId());
								Log.e("RawMessage", serviceException.getRawMessage());
							}
						}
					});
	            }
	            
	            @Override
	            public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
	                if (clientException != null) {
	                    clientException.printStackTrace();
	                }
	                if (serviceException != null) {
	                    Log.e("ErrorCode", serviceException.getErrorCode());
	                    Log.e("RequestId", serviceException.getRequestId());
	                    Log.e("HostId", serviceException.getHostId());
	                    Log.e("RawMessage", serviceException.getRawMessage());
	                }
	            }
	        });
			
		} catch (Throwable e) {
			Log.i(TAG, "", e);
		}
    }

    @Override
	public void onDestroy() {
    	Log.i(TAG, "GroupDownVideoService=onDestroy");
    	if(myReceiver != null){
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);  
		}
		super.onDestroy();
	}
    
    /**
     * DOWN stores the message and type, then starts a download. PAUSE cancels the running GET and
     * keeps the partial file, so the next DOWN resumes from its length.
     */
    private class MyReceiver extends BroadcastReceiver {  
    	  
        @Override  
        public void onReceive(Context context, Intent intent) {
        	try {
				if ("ACTION_GP_VIDEO_DOWN".equals(intent.getAction())) {
					msg = (GMsg)intent.getSerializableExtra("msg");
					type = intent.getStringExtra("type");
					String dType = intent.getStringExtra("dType");
					
					if(msg != null){
						downloadGMsg(msg, dType);
					}
					
				}  else if ("ACTION_GP_VIDEO_DOWN_PAUSE".equals(intent.getAction())) {
					msg = (GMsg)intent.getSerializableExtra("msg");
					
					// task stays null until the first GET has been issued.
					if(task != null){
						task.cancel();
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "", e);
			}
        }  
    }
}
