package com.zendavel.qm666888.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads the app's version "ver" into the temp folder, showing kilobytes on the progress
 * dialog, then hands the file to the package installer.
 */
public class DownloadAppService extends AsyncTask<String, Integer, File> {
    private static final String TAG = "DownloadAppService";
    private static final String APK_API = "/base/profile/v2/dApk";
    private String ver;
    private Context context;
    private ProgressDialog pd;

    public DownloadAppService(String ver, Context context, ProgressDialog pd) {
        this.ver = ver;
        this.context = context;
        this.pd = pd;
    }

    @Override
    protected File doInBackground(String... params) {
        File apk = new File(FileUitl.getTempFilePath(), "app_" + ver + ".apk");
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(context.getString(R.string.http_service_url) + APK_API + "?ver=" + URLEncoder.encode(ver, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            int total = conn.getContentLength();
            publishProgress(-1, Math.max(total, 0) / 1024);
            is = conn.getInputStream();
            fos = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            int done = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                done += len;
                publishProgress(done / 1024);
            }
            fos.close();
            is.close();
            conn.disconnect();
            return apk;
        } catch (Exception e) {
            Log.e(TAG, "下载更新", e);
            closeQuietly(fos);
            apk.delete();
            return null;
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // (-1, max) sets the size in KB; a single value is the KB done.
        if (values[0] < 0) {
            pd.setMax(values[1]);
        } else {
            pd.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        pd.dismiss();
        if (apk == null) {
            DialogUtils.showMessage(context, context.getString(R.string.lb_down_new_apk_fail));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
