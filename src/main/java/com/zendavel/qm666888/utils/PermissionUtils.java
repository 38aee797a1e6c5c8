package com.zendavel.qm666888.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.toast.ToastUtil;

/**
 * Permission and device-capability checks.
 */
public class PermissionUtils {

    /** getRecordState: the microphone gave sound. */
    public static final int STATE_SUCCESS = 1;
    /** getRecordState: the microphone can't be used (no permission or busy). */
    public static final int STATE_NO_PERMISSION = -2;

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkReadPermissions(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCanRecordVideo(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasCanRecordAudio(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean checkPermissionContacts(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    /** Bluetooth allowed and switched on. */
    public static boolean checkBt(Context context) {
        if (!granted(context, Manifest.permission.BLUETOOTH)) {
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean hasNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Tries a short recording: STATE_SUCCESS when the microphone delivers data,
     * STATE_NO_PERMISSION when it can't be opened or reads nothing.
     */
    public static int getRecordState() {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return STATE_NO_PERMISSION;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return STATE_NO_PERMISSION;
            }
            short[] buf = new short[size];
            return record.read(buf, 0, buf.length) > 0 ? STATE_SUCCESS : STATE_NO_PERMISSION;
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception e) {
                }
                record.release();
            }
        }
    }

    /**
     * The message for a failed recording check: 10 no microphone permission, 20 no storage card,
     * 30 not enough space.
     */
    public static void showPermissionMsg(Context context, int pms) {
        int res;
        switch (pms) {
            case 10:
                res = R.string.lb_permission_record_audio;
                break;
            case 20:
                res = R.string.msg_no_sdcard;
                break;
            case 30:
                res = R.string.msg_not_enough_space;
                break;
            default:
                return;
        }
        ToastUtil.show(context, context.getString(res));
    }
}
