/*
 * Prepares an image file and returns the path to use afterwards. Files over 100 KB are decoded at
 * a reduced size, and the result is saved to a new temp file for types 3054 and 3056. Smaller
 * files are copied to a temp file for type 3056 only. Every other case returns the original path.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;

import org.xutils.common.util.FileUtil;

public class DealImageUtils {
    /**
     * 压缩或复制图片，返回处理后的文件路径
     */
    public static String dealWithBmp(Context context, String curPath , int type) throws Exception {
        Bitmap bmp = null;
        File file = new File(curPath);
        // A missing file is only logged; its own path is still returned.
        if (!file.exists()) {
            Log.e("DealImageUtils", "not found=" + curPath);
        } else {
            // Above 102400 bytes the image is decoded through BitmapUtil with 600 as the target
            // size. For types other than 3054 and 3056, that bitmap is discarded and the original
            // path is returned.
            if (file.length() > (100 * 1024)) {// 文件大于100K，先压缩到600
                bmp = BitmapUtil.resizeAndRotateImage(curPath, 600);
                if (3054 == type) {
                    file = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    CameraUtil.saveBitmap(file.getAbsolutePath(), bmp);
                } else if (3056 == type) {
                    file = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    CameraUtil.saveBitmap(file.getAbsolutePath(), bmp);
                }

            } else if (3054 == type) {

            } else if (3056 == type) {
                // A small 3056 file is copied unchanged under a fresh temp name, so the returned
                // path points at the copy rather than the source.
                File file1 = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                FileUtil.copy(file.getAbsolutePath(), file1.getAbsolutePath());
                file = file1;
            }
        }
        // The bitmap has already been written out by this point, so recycling only frees memory;
        // the caller receives a path, never the bitmap.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();// 回收
        }
        return file.getAbsolutePath();
    }
}
