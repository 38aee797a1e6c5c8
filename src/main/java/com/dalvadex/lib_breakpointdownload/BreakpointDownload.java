/*
 * Downloads one file over HTTP on a background thread, writes it through a RandomAccessFile and
 * reports progress with local broadcasts. download() loads the saved FileInfo record for gmid
 * through FileInfoDao, or builds a new one, and hands it to MyThread. MyThread stores the record
 * if it is absent, asks getLength() for the server size, seeks to the record's start offset and
 * streams the body to disk. The volatile isPause flag is set from the caller's thread by pause()
 * or setPause() and read by the download thread after each chunk. Stopping saves progress with
 * finished "N", completion sets "Y", and failures broadcast an error action.
 */
package com.dalvadex.lib_breakpointdownload;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import org.xutils.DbManager;

public class BreakpointDownload {

    private Context mContext;

    private String gmid;//标识文件的唯一标示
    private String url;//下载路径的连接
    private String fileName;//本地文件名

    private DbManager db;

    /**
     * Expected size in bytes, used as the divisor for the progress percentage; a positive server
     * content length replaces the value the constructor parsed.
     */
    private float length = 0;//文件的长度
    /**
     * Bytes written during the current run only; it is reset to 0 when each run starts and does
     * not include the start offset.
     */
    private int finished = 0;//文件已经下载的长度
    /**
     * Volatile so that a pause requested from another thread is seen by the running download loop.
     */
    private volatile boolean isPause = false;//文件是否已经暂停


    public BreakpointDownload(Context context, DbManager db, String gmid, String url, String fileName, String length) {
        mContext = context;
        this.db = db;
        this.gmid = gmid;
        this.url = url;
        this.fileName = fileName;

        // The unit must be the last two characters, because both branches cut exactly two; for
        // example "12.5MB" gives 12.5, then 12.5*1024*1024 = 13107200, formatted "13107200.00" and
        // parsed back. A longer string with neither unit leaves length at 0, and a null or short
        // string sets it to 1.
        if (length != null && length.length() > 2){
            if (length.contains("MB")) {
                float mb = Float.valueOf(length.substring(0, length.length() - 2));
                this.length = Float.valueOf(formatFloatNumber(mb * 1024 * 1024));
            } else if (length.contains("KB")) {
                float kb = Float.valueOf(length.substring(0, length.length() - 2));
                this.length = Float.valueOf(formatFloatNumber(kb * 1024));
            }
        }else{
            this.length = 1.0F;
        }
    }

    /**
     * Formats with two fixed decimals and no grouping, so 1536.0 becomes "1536.00"; zero returns
     * "0.00" directly.
     */
    public static String formatFloatNumber(double value) {
        if (value != 0.00) {
            DecimalFormat df = new DecimalFormat("########.00");
            return df.format(value);
        } else {
            return "0.00";
        }
    }

    public void pause() {
        isPause = true;
    }

    /**
     * Each call starts a new MyThread, so calling it while a download is running starts a second
     * one.
     */
    public void start() {
        isPause = false;
        download();
    }

    public void download() {
        // When several records share the gmid, only the first is used; a new record keeps
        // FileInfo's default start offset.
        List<FileInfo> list = FileInfoDao.get(db, gmid);
        if (list == null || list.size() == 0) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setGmid(gmid);
            fileInfo.setUrl(url);
            new MyThread(fileInfo).start();
        } else {
            FileInfo fileInfo = list.get(0);
            new MyThread(fileInfo).start();
        }
    }

    class MyThread extends Thread {
        private FileInfo info = null;

        public MyThread(FileInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            //向数据库插入线程信息
            if (!FileInfoDao.isExits(db, info.getGmid())) {
                FileInfoDao.insert(db, info);
            }
            HttpURLConnection conn = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            boolean isCompleted = false;
            try {
                URL url = new URL(info.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setAllowUserInteraction(true);
                conn.setConnectTimeout(3000);
                conn.setRequestMethod("GET");
                //设置下载开始位置
                int start = info.getStart();

                // getLength() opens a separate request only to read the size; a result of 0 keeps
                // the estimate from the constructor.
                float l = getLength();
                if (l > 0){
                    length = l;
                }

                /**
                 * 创建本地文件
                 */
                File mDownload = new File(FileCont.DOWNLOAD_PATH);
                if (!mDownload.exists()) {
                    mDownload.mkdirs();
                }

                File newFile = null;
                // On API 24 and later the file goes to the public Downloads folder, otherwise to
                // FileCont.DOWNLOAD_PATH; deleteLocalFile() must make the same choice to find the
                // file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                } else {
                    newFile = new File(FileCont.DOWNLOAD_PATH, fileName);
                }

                // "rwd" mode writes each change to the file content synchronously to the storage
                // device.
                randomAccessFile = new RandomAccessFile(newFile, "rwd");
                // Response bytes are written from the saved start offset onward.
                randomAccessFile.seek(start);
                /**
                 * 发送刷新通知
                 */
                Intent intent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_UPDATE");
                finished = 0;
                int code = conn.getResponseCode();
                // Only a 200 response is read; for any other code isCompleted stays false, so
                // neither a finish nor an error broadcast is sent.
                if (code == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    long time = System.currentTimeMillis();
                    while ((len = is.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, len);
                        finished += len;
                        /**
                         * 每隔0.5秒发送一次广播
                         */
                        if (System.currentTimeMillis() - time > 500) {
                            time = System.currentTimeMillis();
                            intent.putExtra("now", finished*100F/length);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                        // The flag is checked after each buffer of up to 1024 bytes; the return
                        // still runs the finally block, which closes the streams without sending a
                        // finish broadcast.
                        if (isPause) {
                            info.setFinished("N");
                            info.setNow(finished);
                            FileInfoDao.updateNow(db, info.getGmid(), finished);
                            FileInfoDao.updateFinished(db, info.getGmid(), "N");
                            Intent stopIntent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_STOP");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(stopIntent);
                            return;
                        }
                    }
                    isCompleted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent errIntent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_ERRO");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(errIntent);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    // Finish handling sits inside this try so that an IOException while closing
                    // skips it, deletes the record and broadcasts an error instead.
                    if (isCompleted) {
                        info.setFinished("Y");
                        info.setNow(finished);
                        FileInfoDao.updateFinished(db, info.getGmid(), "Y");
                        Intent finIntent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_FINISH");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(finIntent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    FileInfoDao.delete(db, gmid);
                    Intent errIntent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_ERRO");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(errIntent);
                }
            }
            super.run();
        }

    }

    /**
     * 获取文件储存路径
     */
    public static String getTempFilePath() {
        // Creates the folder, adds an empty ".nomedia" file that tells media scanners to skip it,
        // makes it writable by everyone, and returns the path with a trailing slash.
        File temp = new File(Environment.getExternalStorageDirectory() + "/zendavel/picvideo/");
        if (!temp.exists()) {
            temp.mkdirs();
        }
        String path = temp.getAbsolutePath();
        File noMediaFile = new File(path + "/.nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!temp.exists()) {
            temp.mkdirs();
        }
        temp.setWritable(true, false);
        return temp.getAbsolutePath() + "/";
    }


    public void deleteLocalFile() {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        } else {
            file = new File(FileCont.DOWNLOAD_PATH, fileName);
        }
        // The database record is deleted even when no local file exists.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        FileInfoDao.delete(db, gmid);
    }


    /**
     * Returns the server's Content-Length as a float, or 0 when the request throws, the status is
     * not 200 or the length is unknown (-1).
     */
    private float getLength() {
        URL url = null;
        HttpURLConnection conn = null;
        int length = -1;
        try {
            url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                length = conn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return length > 0 ? length : 0;
    }

    /**
     * Setting false only clears the flag; a new download starts only through start() or
     * download().
     */
    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }
}
