package com.zendavel.qm666888.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalvadex.lib_breakpointdownload.BreakpointDownload;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.toast.ToastUtil;

import java.io.File;

/**
 * App file helpers: the temp folder for photos, videos and audio, sizes and the photo album.
 */
public class FileUitl {

    /** The app's temp folder, ending in "/"; the same folder the downloader uses. */
    public static String getTempFilePath() {
        return BreakpointDownload.getTempFilePath();
    }

    /** Size in bytes, 0 when the file does not exist. */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** At least 10 MB free on external storage. */
    public static boolean spaceEnough(Context context) {
        try {
            return DiskUtils.getSDFreeMBSize() >= 10;
        } catch (Exception e) {
            return false;
        }
    }

    /** Inserts the bitmap into the photo album and tells the user the result. */
    public static void savePicToAlbum(Context context, Bitmap bitmap) {
        String url = null;
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    StringUtils.getPhotoFileName(), null);
        } catch (Exception e) {
        }
        if (url == null) {
            ToastUtil.show(context, context.getString(R.string.msg_bmp_saved_failed));
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
        ToastUtil.show(context, context.getString(R.string.msg_bmp_saved));
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }
}
