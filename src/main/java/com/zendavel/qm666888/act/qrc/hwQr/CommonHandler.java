package com.zendavel.qm666888.act.qrc.hwQr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans the camera preview for codes (zxing) on a background thread, frame after frame, until
 * one is read; its text goes to the scanner screen, and restart scans again.
 */
public class CommonHandler extends Handler {

    private static final int RESULT = 2;

    private final HwScanAct activity;
    private final CameraOperation cameraOperation;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private double zoom = 1.0;
    private volatile boolean running;

    public CommonHandler(HwScanAct activity, CameraOperation cameraOperation, int mode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraOperation = cameraOperation;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CameraOperation.FRAME && running) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        restart(zoom);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(RESULT, result.getText()).sendToTarget();
        } else if (running) {
            cameraOperation.callbackFrame(decodeHandler, zoom);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RESULT && running) {
            running = false;
            activity.dealQrResult((String) msg.obj);
        }
    }

    /** Scans again, with the camera zoomed by factor zoom. */
    public void restart(double zoom) {
        this.zoom = zoom;
        running = true;
        cameraOperation.callbackFrame(decodeHandler, zoom);
    }

    public void quit() {
        running = false;
        removeCallbacksAndMessages(null);
        decodeThread.quit();
    }
}
