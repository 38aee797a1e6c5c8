/*
 * Downloads one recommended video into the temp directory in an AsyncTask, keeping it as "dopen_"
 * plus the name taken from its URL. The bytes first go to a file without the prefix, which is
 * renamed to the prefixed name only after a readable download. An existing prefixed file therefore
 * marks the video as already fetched. "ACTION_DOWNLOAD_RCM_VIDEO_FINISH" with the URL is broadcast
 * after a readable download and after any exception. An already-present video or unmounted storage
 * ends without a broadcast. onPostExecute does nothing with the returned path.
 */
package com.zendavel.qm666888.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.utils.FileUitl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRcmVideoService extends AsyncTask<String, Integer, String> {
	private Context context;

	private static final String TAG = "UPD";

	private String videoUrl;

	private String videoNm;

	/**
	 * The name is the URL with a fixed host prefix removed, and the prefix is chosen by whether
	 * the URL contains "https". Any path left after the prefix stays in the name, separators
	 * included. A URL with another host keeps its full text as the name.
	 */
	public DownloadRcmVideoService(Context context, String videoUrl) {
		super();
		this.context = context;
		this.videoUrl = videoUrl;
		if(videoUrl.contains("https")){
			videoNm= videoUrl.replace("https://media.example/","");
		}else{
			videoNm= videoUrl.replace("http://media.example/","");
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		File apkFile = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String fileNm = videoNm;
				File baseDir = new File(FileUitl.getTempFilePath());
				File target = new File(baseDir, fileNm);
				File file=new File(baseDir,"dopen_"+fileNm);
				// Canonical paths resolve ".." segments before the comparison. A name such as
				// "../x" therefore fails, throws, and ends in the catch below with a finish
				// broadcast.
				if (!isInsideDir(baseDir, target) || !isInsideDir(baseDir, file)) {
					throw new IOException("Invalid file name: " + fileNm);
				}
				apkFile = target;
				if(file.exists()) {
					return null;
				}
				URL url = new URL(videoUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedInputStream bis = null;
				try {
				is = conn.getInputStream();
				fos = new FileOutputStream(apkFile);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// Progress is in whole KiB; for example, after 3000 bytes the published value
					// is 2.
					publishProgress(total / 1024);
				}
				fos.close();
				bis.close();
				is.close();
				} finally {
					closeQuietly(fos);
					closeQuietly(bis);
					closeQuietly(is);
					conn.disconnect();
				}
				// The finish broadcast is sent before the file is renamed to its "dopen_" name.
				if (apkFile.exists() && apkFile.canRead()) {
					Intent downIntent = new Intent("ACTION_DOWNLOAD_RCM_VIDEO_FINISH");
					downIntent.putExtra("url", videoUrl);
					LocalBroadcastManager.getInstance(context).sendBroadcast(downIntent);
					File afPdU = new File(FileUitl.getTempFilePath(), "dopen_" + videoNm);
					FileUitl.renameFile(apkFile.getAbsolutePath(), afPdU.getAbsolutePath());
				}
			} else {
				Log.d(TAG, "无访问权限");
			}
		} catch (Exception e) {
			Log.e(TAG, "下载更新", e);
			if (apkFile != null) {
				apkFile.delete();
			}
			try{
				// The thrown exception is caught at once, and its catch block only sends the
				// finish broadcast with the URL.
				throw new Exception("DownloadRcmVideoService");
			}catch (Exception e1){
				Intent downIntent = new Intent("ACTION_DOWNLOAD_RCM_VIDEO_FINISH");
				downIntent.putExtra("url", videoUrl);
				LocalBroadcastManager.getInstance(context).sendBroadcast(downIntent);
			}
			return null;
		}
		if (apkFile != null && apkFile.exists() && apkFile.canRead()) {
			return apkFile.getAbsolutePath();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String apkFile) {

	}

	/**
	 * Close errors are ignored so the finally block can close every stream and still disconnect.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * The separator is appended so that a sibling such as "tmp2" is not accepted as inside "tmp".
	 * The base directory itself also fails, because its path lacks the trailing separator.
	 */
	private static boolean isInsideDir(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath();
		String path = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

}
