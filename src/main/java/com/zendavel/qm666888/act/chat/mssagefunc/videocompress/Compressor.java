package com.zendavel.qm666888.act.chat.mssagefunc.videocompress;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ffmpeg video compressor: runs the machine's own {@code ffmpeg} (found on PATH) with the
 * command's arguments, on a thread of its own. Each line that ffmpeg prints goes to
 * onExecProgress, and its exit code decides onExecSuccess or onExecFail; the listeners are called
 * on the main thread.
 */
public class Compressor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Compressor(Activity activity) {
    }

    /** Succeeds when ffmpeg runs. */
    public void loadBinary(final InitListener listener) {
        execCommand("-version", new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                listener.onLoadSuccess();
            }

            @Override
            public void onExecFail(String reason) {
                listener.onLoadFail(reason);
            }

            @Override
            public void onExecProgress(String message) {
            }
        });
    }

    /** Runs ffmpeg with the command's space-separated arguments. */
    public void execCommand(final String cmd, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean ok = false;
                try {
                    List<String> args = new ArrayList<>(Arrays.asList(cmd.trim().split("\\s+")));
                    args.add(0, "ffmpeg");
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = in.readLine()) != null; ) {
                        output.append(line).append('\n');
                        final String progress = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecProgress(progress);
                            }
                        });
                    }
                    ok = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e);
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onExecSuccess(output.toString());
                        } else {
                            listener.onExecFail(output.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
