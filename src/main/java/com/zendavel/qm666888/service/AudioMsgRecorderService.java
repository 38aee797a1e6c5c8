/*
 * Records voice messages for two chat screens, told apart by notifyUI (0 for GP, 1 for S), and is
 * driven entirely by local broadcasts. A record request checks permission and storage, then starts
 * AudioMessageRecord into a new temp-folder file named by key. It also starts a 60-second
 * RecorderCountDown that keeps ms as elapsed seconds. A finish request, or the timer reaching 60,
 * reports the key, the time and gno to the screen; a cancel request reports the key with time 0
 * and a cancel flag. isRecord marks an active recording and keeps finish and cancel from stopping
 * the recorder twice.
 */
package com.zendavel.qm666888.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.act.chat.mssagefunc.audiorecord.AudioMessageRecord;
import com.zendavel.qm666888.utils.DiskUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.UUID;

public class AudioMsgRecorderService extends Service {

    private final static String TAG = "AudioMsgRecorderService";
    private Context mContext;

    /**
     * Replaced by a new instance on each record and kept after stopping, which is why a later
     * cancel can still broadcast.
     */
    private AudioMessageRecord audioMessageRecord;
    private RecorderCountDown recorderCountDown;
    /**
     * gno of the last record request, used when the timer ends the recording without a finish
     * request.
     */
    private String forGno;
    /**
     * Elapsed whole seconds of the current recording, written by onTick and reset to 0 by record.
     */
    private int ms = 0;
    /**
     * File name inside the temp folder; finish and cancel send it as amrUri.
     */
    private String key;
    private boolean isRecord = false;

    private MyReceiver myReceiver;

    //host区分设置 (0: GP, 1: S)
    private int notifyUI = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = AudioMsgRecorderService.this;

        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter inf = new IntentFilter();

            inf.addAction("ACTION_GP_AUDIO_R_RECORD");
            inf.addAction("ACTION_GP_AUDIO_R_FINISH");
            inf.addAction("ACTION_GP_AUDIO_R_CANCEL");

            inf.addAction("ACTION_S_AUDIO_R_RECORD");
            inf.addAction("ACTION_S_AUDIO_R_FINISH");
            inf.addAction("ACTION_S_AUDIO_R_CANCEL");

            LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, inf);
        }

        // One timer object is reused for every recording: 60 seconds in total with one tick per
        // second, started and cancelled repeatedly.
        recorderCountDown = new RecorderCountDown(60 * 1000, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MSG", TAG + "#onStartCommand");

        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (audioMessageRecord != null) {
            audioMessageRecord.stopRecord();
            audioMessageRecord = null;
        }

        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
            myReceiver = null;
        }

        if (recorderCountDown != null) {
            recorderCountDown.cancel();
            recorderCountDown = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MSG", TAG + "#onBind");
        return null;
    }

    private void record(String gno) {
        forGno = gno;

        try {
            Log.i(TAG, "record");
            key = null;
            ms = 0;

            // Each failed check reports a code through cancel: 10 for no record permission, 20 for
            // no SD card, 30 for under 10 MB free; key stays null in these cases.
            if (!PermissionUtils.hasCanRecordAudio(mContext)) {
                cancel(10, null);
                return;
            }

            if (!DiskUtils.ExistSDCard()) {
                cancel(20, null);
                return;
            }

            if (DiskUtils.getSDFreeMBSize() < 10) {
                cancel(30, null);
                return;
            }


            // A recording still running is stopped without any finish broadcast before a new one
            // begins, so this service never reports that earlier file.
            if (audioMessageRecord != null && isRecord) {
                recorderCountDown.cancel();
                audioMessageRecord.stopRecord();
                isRecord = false;
            }

            audioMessageRecord = new AudioMessageRecord();
            File tempFloder = new File(FileUitl.getTempFilePath());

            // 32 hex digits from the UUID without its dashes, plus 4 random characters; a file
            // that already has the name is deleted first.
            key = UUID.randomUUID().toString().replaceAll("-", "") + StringUtils.getRandomString(4);

            File amrfile = new File(tempFloder, key);
            if (amrfile.exists()) {
                amrfile.delete();
            }

            Intent sendIntent;
            if (1 == notifyUI) {
                sendIntent = new Intent("ACTION_S_AUDIO_R_UI_START");
            } else {
                sendIntent = new Intent("ACTION_GP_AUDIO_R_UI_START");
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);

            AudioMessageRecord.AudioMessageRecordCallback audioMessageRecordCallback = new AudioMessageRecord.AudioMessageRecordCallback() {
                @Override
                public void audioRecordEnd() {
                }
            };
            audioMessageRecord.setAudioCallback(audioMessageRecordCallback);

            // isRecord is set before startRecord, so a failure there reaches the catch with
            // isRecord true, and cancel then stops both the recorder and the timer.
            isRecord = true;
            audioMessageRecord.startRecord(amrfile.getAbsolutePath());
            recorderCountDown.start();

        } catch (Exception e) {
            // Any exception is reported to the screen as a cancel with amrTime 0.
            Log.i(TAG, "", e);
            cancel(0, "Y");
        }
    }

    private void finish(String gno) {
        if (audioMessageRecord != null) {
            if (isRecord) {
                Intent sendIntent;
                if (1 == notifyUI) {
                    sendIntent = new Intent("ACTION_S_AUDIO_R_UI_FINISH");
                } else {
                    sendIntent = new Intent("ACTION_GP_AUDIO_R_UI_FINISH");
                }

                sendIntent.putExtra("amrUri", key);
                // Caps the reported length at 60 seconds, the timer's full span.
                if (ms > 60) {
                    ms = 60;
                }
                sendIntent.putExtra("amrTime", ms);

                if (!StringUtils.isEmpty(gno)) {
                    sendIntent.putExtra("gno", gno);
                }

                LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);

                if (recorderCountDown != null) {
                    recorderCountDown.cancel();
                }

                audioMessageRecord.stopRecord();
            }

            isRecord = false;
        }
    }

    /**
     * A pms above 0 means a check failed: only ACTION_NO_PERMISSION with that code is sent, and
     * the recorder state is left untouched.
     */
    private void cancel(int pms, String cancelFlag) {

        Log.i(TAG, "cancel");

        if (pms > 0) {
            Intent sendIntent = new Intent("ACTION_NO_PERMISSION");
            sendIntent.putExtra("pms", pms);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
            return;
        }

        // Nothing is sent when no recorder was ever created; otherwise the cancel goes out even if
        // the recording had already finished.
        if (audioMessageRecord != null) {
            if (isRecord) {
                if (recorderCountDown != null) {
                    recorderCountDown.cancel();
                }

                audioMessageRecord.stopRecord();
            }

            Intent sendIntent = null;
            // Every call in this service passes Y, so the current screen's finish action carries
            // cancel=Y, the key and time 0.
            if ("Y".equals(cancelFlag)) {
                if (1 == notifyUI) {
                    sendIntent = new Intent("ACTION_S_AUDIO_R_UI_FINISH");
                    sendIntent.putExtra("cancel", "Y");
                } else {
                    sendIntent = new Intent("ACTION_GP_AUDIO_R_UI_FINISH");
                    sendIntent.putExtra("cancel", "Y");
                }
            }

            sendIntent.putExtra("amrUri", key);
            sendIntent.putExtra("amrTime", 0);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);

            isRecord = false;
        }
    }


    private class RecorderCountDown extends CountDownTimer {

        public RecorderCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The end of the timer does nothing by itself; stopping relies on a tick reaching 60 or on
         * a finish or cancel request.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds come from the remaining time by integer division: 10000 ms left
            // gives 60 - 10 = 50 and sends the countdown warning; under 1000 ms left gives 60 and
            // finishes with forGno.
            ms = 60 - (int) (millisUntilFinished / 1000);
            if (ms == 50) {
                Intent sendIntent;
                if (1 == notifyUI) {
                    sendIntent = new Intent("ACTION_S_AUDIO_R_UI_COUNTDOWN");
                } else {
                    sendIntent = new Intent("ACTION_GP_AUDIO_R_UI_COUNTDOWN");
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
            }

            if (ms >= 60) {
                finish(forGno);
            }
        }
    }

    /**
     * Reads gno from every request, sets notifyUI to the sender's screen and then dispatches; a
     * finish request is ignored unless a recording is active.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String gno = intent.getStringExtra("gno");

                if ("ACTION_GP_AUDIO_R_RECORD".equals(intent.getAction())) {
                    notifyUI = 0;
                    record(gno);
                } else if ("ACTION_GP_AUDIO_R_CANCEL".equals(intent.getAction())) {
                    notifyUI = 0;
                    cancel(0, "Y");
                } else if ("ACTION_GP_AUDIO_R_FINISH".equals(intent.getAction())) {
                    notifyUI = 0;
                    if (isRecord) {
                        finish(gno);
                    }
                }

                else if ("ACTION_S_AUDIO_R_RECORD".equals(intent.getAction())) {
                    notifyUI = 1;
                    record(gno);
                } else if ("ACTION_S_AUDIO_R_CANCEL".equals(intent.getAction())) {
                    notifyUI = 1;
                    cancel(0, "Y");
                } else if ("ACTION_S_AUDIO_R_FINISH".equals(intent.getAction())) {
                    notifyUI = 1;
                    if (isRecord) {
                        finish(gno);
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "", e);
            }
        }
    }
}
