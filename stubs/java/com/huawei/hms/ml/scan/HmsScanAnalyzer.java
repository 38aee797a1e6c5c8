// Small working replacement for the Huawei scan analyzer: finds every barcode in a picture with zxing, off the main thread.
package com.huawei.hms.ml.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class HmsScanAnalyzer {

    public static class Creator {
        public Creator(Context context) {
        }

        /** The one caller asks for every format (0), which is what the analyzer reads. */
        public Creator setHmsScanTypes(int types) {
            return this;
        }

        public HmsScanAnalyzer create() {
            return new HmsScanAnalyzer();
        }
    }

    /** Succeeds with every code found, an empty list when there is none. */
    public Task<List<HmsScan>> analyzInAsyn(final MLFrame frame) {
        return new Task<>(new Callable<List<HmsScan>>() {
            @Override
            public List<HmsScan> call() throws Exception {
                return decode(frame.getPreviewBitmap());
            }
        });
    }

    private static List<HmsScan> decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints);
        } catch (NotFoundException e) {
            // the finder search misses some codes that stand alone in the picture (a saved code): read it whole
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                results = new Result[]{new MultiFormatReader().decode(binary, hints)};
            } catch (NotFoundException alone) {
                return Collections.emptyList();
            }
        }
        List<HmsScan> scans = new ArrayList<>();
        for (Result result : results) {
            scans.add(new HmsScan(result.getText(), bounds(result.getResultPoints())));
        }
        return scans;
    }

    private static Rect bounds(ResultPoint[] points) {
        Rect rect = null;
        if (points != null) {
            for (ResultPoint point : points) {
                if (point == null) {
                    continue;
                }
                int x = (int) point.getX();
                int y = (int) point.getY();
                if (rect == null) {
                    rect = new Rect(x, y, x, y);
                } else {
                    rect.union(x, y);
                }
            }
        }
        return rect != null ? rect : new Rect();
    }
}
