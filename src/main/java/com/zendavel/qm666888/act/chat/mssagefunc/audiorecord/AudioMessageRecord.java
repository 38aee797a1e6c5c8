package com.zendavel.qm666888.act.chat.mssagefunc.audiorecord;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * Records a voice message as AMR (narrow band) into a file with MediaRecorder.
 */
public class AudioMessageRecord {

    public interface AudioMessageRecordCallback {
        /** The recording stopped and its file is complete. */
        void audioRecordEnd();
    }

    private MediaRecorder recorder;
    private AudioMessageRecordCallback callback;

    public void setAudioCallback(AudioMessageRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord(String path) throws IOException {
        stopRecorder();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
    }

    public void stopRecord() {
        if (stopRecorder() && callback != null) {
            callback.audioRecordEnd();
        }
    }

    private boolean stopRecorder() {
        if (recorder == null) {
            return false;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start throws: nothing was recorded
            Log.w("AudioMessageRecord", "stop", e);
            recorded = false;
        }
        recorder.release();
        recorder = null;
        return recorded;
    }
}
