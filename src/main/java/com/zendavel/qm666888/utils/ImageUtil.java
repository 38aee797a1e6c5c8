package com.zendavel.qm666888.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zendavel.qm666888.R;

/**
 * Universal-Image-Loader display options, one shared instance per kind of picture.
 */
public class ImageUtil {

    private static DisplayImageOptions image, high, head, headF, headCircle, videoF, picWall,
            picWallCache, lock, white, surpriseCover, ad;

    /** Cached in memory and on disk, with the given placeholder (0 for none). */
    private static DisplayImageOptions.Builder base(int placeholder) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholder != 0) {
            b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return b;
    }

    public static DisplayImageOptions getImageOptionsInstance() {
        if (image == null) image = base(R.drawable.icon_empty).build();
        return image;
    }

    /** Full colour depth and exact scaling, for pictures shown large. */
    public static DisplayImageOptions getHighImageOptionsInstance() {
        if (high == null) high = base(R.drawable.icon_empty).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        return high;
    }

    public static DisplayImageOptions getHeadOptionsInstance() {
        if (head == null) head = base(R.drawable.head_no).build();
        return head;
    }

    public static DisplayImageOptions getHeadFOptionsInstance() {
        if (headF == null) headF = base(R.drawable.head_no_f).build();
        return headF;
    }

    public static DisplayImageOptions getHeadCircleOptionsInstance() {
        if (headCircle == null) headCircle = base(R.drawable.head_no)
                .displayer(new CircleBitmapDisplayer()).build();
        return headCircle;
    }

    public static DisplayImageOptions getVideoFOptionsInstance() {
        if (videoF == null) videoF = base(R.drawable.black_empty).build();
        return videoF;
    }

    /** Picture wall pages: large pictures kept on disk only. */
    public static DisplayImageOptions getPicWallOptionsInstance() {
        if (picWall == null) picWall = base(R.drawable.black_empty).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return picWall;
    }

    public static DisplayImageOptions getPicWallWithCacheOptionsInstance() {
        if (picWallCache == null) picWallCache = base(R.drawable.black_empty)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return picWallCache;
    }

    public static DisplayImageOptions getLockImageOptionsInstance() {
        if (lock == null) lock = base(R.drawable.icon_d_lock_default).build();
        return lock;
    }

    public static DisplayImageOptions getWhiteOptionsInstance() {
        if (white == null) white = base(R.drawable.icon_w_empty).build();
        return white;
    }

    public static DisplayImageOptions getBlackOptionsInstance() {
        return getVideoFOptionsInstance();
    }

    /** No placeholder, so the previous picture stays until the new one is there. */
    public static DisplayImageOptions getSurpriseCoverOptionsInstance() {
        if (surpriseCover == null) surpriseCover = base(0).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return surpriseCover;
    }

    public static DisplayImageOptions getDiscoverImageOptionsInstance() {
        return getImageOptionsInstance();
    }

    public static DisplayImageOptions getGameBgOptionsInstance() {
        return getSurpriseCoverOptionsInstance();
    }

    public static DisplayImageOptions getGamePlayerBgOptionsInstance() {
        return getHeadFOptionsInstance();
    }

    public static DisplayImageOptions getFOptionsInstance() {
        return getImageOptionsInstance();
    }

    /** For loading ads ahead of showing them: disk cache, no placeholder. */
    public static DisplayImageOptions getAdOptionsInstance() {
        if (ad == null) ad = base(0).cacheInMemory(false).build();
        return ad;
    }
}
