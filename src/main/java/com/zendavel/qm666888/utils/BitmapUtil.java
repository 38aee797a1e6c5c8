package com.zendavel.qm666888.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zendavel.qm666888.act.qrc.EncodingHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling, compression and QR codes.
 */
public class BitmapUtil {

    private static final int QR_SIZE = 400;

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to file. A file that cannot be
     * written is deleted, so callers that check it find none.
     */
    public static void qualityCompress(Bitmap bmp, File file, int quality) {
        if (bmp == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG encoding failed: " + file);
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * The bitmap re-encoded as JPEG with falling quality until it takes at most maxKb kilobytes,
     * scaled down if quality alone is not enough. Null in, null out.
     */
    public static Bitmap qualityCompress(double maxKb, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap src = bmp;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() / 1024.0 > maxKb && quality > 10) {
                quality -= 10;
                out.reset();
                src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            if (out.size() / 1024.0 <= maxKb || src.getWidth() < 20 || src.getHeight() < 20) {
                byte[] data = out.toByteArray();
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            src = Bitmap.createScaledBitmap(src, src.getWidth() / 2, src.getHeight() / 2, true);
        }
    }

    /**
     * Decodes the image with its longer side at most maxSize pixels, turned upright as its EXIF
     * orientation says. Null when it can't be read.
     */
    public static Bitmap resizeAndRotateImage(String path, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        if (bmp == null) {
            return null;
        }
        Matrix m = new Matrix();
        float scale = (float) maxSize / Math.max(bmp.getWidth(), bmp.getHeight());
        if (scale < 1) {
            m.postScale(scale, scale);
        }
        int degree = readDegree(path);
        if (degree != 0) {
            m.postRotate(degree);
        }
        if (m.isIdentity()) {
            return bmp;
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    /** A black-on-white QR code of the text (EncodingHandler), or null when it can't be encoded. */
    public static Bitmap createQRCodeByString(String text) {
        try {
            return EncodingHandler.createQRCode(text, QR_SIZE);
        } catch (Exception e) {
            return null;
        }
    }

    private static int readDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
