package com.zendavel.qm666888.act.chat.mssagefunc.videocompress;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ffmpeg video compressor, a native tool that is not rebuilt here. Loading it
 * and running a command both report failure through the listeners, as the real tool would when
 * it can't run on the device; callers then show their own failure message.
 */
public class Compressor {

    private static final String UNSUPPORTED = "ffmpeg is not available on this device";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Compressor(Activity activity) {
    }

    public void loadBinary(final InitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFail(UNSUPPORTED);
            }
        });
    }

    public void execCommand(String cmd, final CompressListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExecFail(UNSUPPORTED);
            }
        });
    }
}
