package com.zendavel.qm666888.act.qrc.hwQr;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera shown in the scanner's preview; hands single preview frames to a handler.
 */
public class CameraOperation {

    /** Message what of a frame: arg1 width, arg2 height, obj the NV21 bytes. */
    public static final int FRAME = 1;

    private Camera camera;

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera unavailable", e);
        }
        if (camera == null) {
            throw new IOException("no back camera");
        }
        Camera.Parameters p = camera.getParameters();
        List<String> modes = p.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(p);
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public synchronized void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Sends the next preview frame to handler, zoomed by factor zoom (1.0 = none). */
    public synchronized void callbackFrame(final Handler handler, double zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        if (p.isZoomSupported()) {
            p.setZoom(Math.min(p.getMaxZoom(), (int) Math.round((zoom - 1) * 10)));
            camera.setParameters(p);
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(FRAME, size.width, size.height, data).sendToTarget();
            }
        });
    }
}
