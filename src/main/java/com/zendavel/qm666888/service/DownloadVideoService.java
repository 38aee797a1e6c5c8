/*
 * Downloads one video into the temp directory in an AsyncTask, under the last segment of its URL,
 * and skips the download when that file already exists. Bytes go to a ".part" file that is renamed
 * to the final name only after the stream ends, so the final name appears only for a finished
 * download. Failures are logged and return null. The path is returned only when this run
 * downloaded a readable file. Nothing is broadcast, and onPostExecute ignores the result.
 */
package com.zendavel.qm666888.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.zendavel.qm666888.utils.FileUitl;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadVideoService extends AsyncTask<String, Integer, String> {
	private Context context;

	private static final String TAG = "UPD";

	private String videoUrl;

	private String videoNm;

	/**
	 * Example: "videos/ad1.mp4" gives "ad1.mp4", and "videos/ad1/" gives "ad1" because split drops
	 * trailing empty strings. The else branch is taken only when split yields no elements, as for
	 * "/" alone.
	 */
	public DownloadVideoService(Context context, String videoUrl) {
		super();
		this.context = context;
		this.videoUrl = videoUrl;
		String[] flds=videoUrl.split("/");
		if(flds!=null && flds.length>0){
			videoNm=flds[flds.length-1];
		}
		else{
			videoNm=videoUrl;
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

				File updFile = new File(FileUitl.getTempFilePath());
				// The directory is created first because FileOutputStream cannot create missing
				// parent directories.
				if(!updFile.exists())
					updFile.mkdirs();
				String fileNm = videoNm;
				apkFile = new File(FileUitl.getTempFilePath(), fileNm);
				// An existing file counts as downloaded; data is written to a partial file that is
				// renamed only once the download is complete, so it is fetched again otherwise.
				if(apkFile!=null && apkFile.exists()) {
					return null;
				}
				File partFile = new File(FileUitl.getTempFilePath(), fileNm + ".part");
				URL url = new URL(videoUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedInputStream bis = null;
				try {
					is = conn.getInputStream();
					fos = new FileOutputStream(partFile);
					bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// Progress is in whole KiB; for example, after 3000 bytes the published
						// value is 2.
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
				// A failed rename removes the partial file and goes to the catch block, so null is
				// returned.
				if (!partFile.renameTo(apkFile)) {
					partFile.delete();
					throw new Exception("rename failed");
				}
			} else {
				Log.d(TAG, "无访问权限");
			}
		} catch (Exception e) {
			Log.e(TAG, "下载更新", e);
			if (apkFile != null) {
				apkFile.delete();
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

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

}
