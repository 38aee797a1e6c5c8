/*
 * Plays voice messages for two chat screens, told apart by notifyUI (0 for GP, 1 for S), using one
 * shared MediaPlayer. Play and pause requests arrive as local broadcasts; the receiver sets
 * notifyUI and then calls play or didPause, so every UI broadcast that follows uses that screen's
 * action names. play keeps currentId and localUri as the clip in progress and toggles pause and
 * resume when the same gmid arrives again. Otherwise it resolves the source: bare names map into
 * the temp folder, and uncached http files are fetched in the background by MyThread. Start and
 * finish are reported back with the gmid, and a proximity sensor switches the audio mode while the
 * service lives.
 */
package com.zendavel.qm666888.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioMsgPlayerService extends Service implements SensorEventListener {
    private static final String TAG = "AudioMsgPlayerService";
    private MyReceiver myReceiver;

	/*距离相关*/
    private SensorManager _sensorManager = null;
    private Sensor mProximiny = null;
    private AudioManager audioManager = null;
    private float f_proximiny;

    private Context mContext;
    /**
     * Created by the first play and reused for every clip; it is reset before each new source and
     * released only in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Source for the player: a URL, an absolute path, or a bare file name that play turns into a
     * temp-folder path; MyThread reads it when it starts downloading.
     */
    private String localUri;
    /**
     * gmid of the clip now loaded; null means nothing is paused or playing, and notifyUIFinish
     * then sends nothing.
     */
    private String currentId;

    //host区分设置 (0: GP, 1: S)
    private int notifyUI = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = AudioMsgPlayerService.this;

        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter inf = new IntentFilter();

            inf.addAction("ACTION_GP_AUDIO_PLAY");
            inf.addAction("ACTION_GP_AUDIO_PAUSE");
            inf.addAction("ACTION_S_AUDIO_PLAY");
            inf.addAction("ACTION_S_AUDIO_PAUSE");

            LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, inf);
        }

        //距离感应器
        audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        _sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MSG", TAG + "#onStartCommand");

        // Start intents carry no work, because requests come through the receiver; the return
        // value lets the system recreate the service after killing it.
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            // didPause runs first so the screen gets a stop notice for the current gmid before the
            // player is released.
            didPause();

            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        }

        //距离感应器
        if (_sensorManager != null) {
            _sensorManager.unregisterListener(this);
        }
        audioManager = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MSG", TAG + "#onBind");
        return null;
    }

    private void play(Intent intent) {
        Log.i(TAG, "play");
        // Without read permission the request is dropped with no UI broadcast at all.
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            return;
        }

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            String gmid = intent.getStringExtra("gmid");
            String amrUri = intent.getStringExtra("amrUri");


            // The same gmid while playing acts as a toggle: pause and report a stop, but keep
            // currentId so the next request for it resumes.
            if (gmid != null && currentId != null && currentId.equals(gmid) && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                notifyUIFinish(true);
                return;
            }


            // The same gmid, paused part way (position above 0), resumes from where it stopped
            // instead of reloading the source.
            if (gmid != null && currentId != null && currentId.equals(gmid) && !mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
                Intent sendIntent;
                if (1 == notifyUI) {
                    sendIntent = new Intent("ACTION_S_AUDIO_UI_START");
                } else {
                    sendIntent = new Intent("ACTION_GP_AUDIO_UI_START");
                }

                sendIntent.putExtra("gmid", currentId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);

                mediaPlayer.start();
                return;
            }


            // A different gmid replaces the current clip; notifyUIFinish must run before currentId
            // is overwritten below, so the stop notice names the old gmid.
            if (gmid != null && currentId != null && !currentId.equals(gmid)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }

                notifyUIFinish(true);
            }

            currentId = gmid;
            localUri = amrUri;
            // currentId already holds the new gmid here, so an empty source is reported as a stop
            // of the requested clip.
            if (localUri == null || localUri.length() == 0) {
                notifyUIFinish(true);
                return;
            }

            File tempFloder = new File(FileUitl.getTempFilePath());
            if (!tempFloder.exists()) {
                tempFloder.mkdirs();
            }

            // Remote files are cached under their last path segment; for example a URL ending in
            // /a/b.amr gives key b.amr and the file tempFolder/b.amr.
            if (localUri.startsWith("http")) {
                int idx = localUri.lastIndexOf("/");
                if (idx < 0) {
                    Log.i(TAG, "key not found1");
                    notifyUIFinish(true);
                    return;
                }

                String key = localUri.substring(idx + 1);
                if (key == null || key.length() == 0) {
                    Log.i(TAG, "key not found2");
                    notifyUIFinish(true);
                    return;
                }

                File amrfile;
                amrfile = new File(tempFloder, key);

                // With no cached copy, localUri stays the remote URL, so the player is given the
                // URL now while MyThread saves a copy for later plays; an existing copy is played
                // from disk.
                if (!amrfile.exists()) {
                    Thread thread = new Thread(new MyThread());
                    thread.start();
                } else {
                    localUri = amrfile.getAbsolutePath();
                }

            } else {
                // A value without any slash is taken as a file name in the temp folder, the same
                // folder where AudioMsgRecorderService creates its files; values containing a
                // slash are used as they are.
                int idx = localUri.lastIndexOf("/");
                if (idx < 0) {
                    localUri = new File(tempFloder, localUri).getAbsolutePath();
                }
            }

            // The start notice goes out before preparing, so a failure below is followed by a
            // finish notice for the same gmid.
            Intent sendIntent;
            if (1 == notifyUI) {
                sendIntent = new Intent("ACTION_S_AUDIO_UI_START");
            } else {
                sendIntent = new Intent("ACTION_GP_AUDIO_UI_START");
            }
            sendIntent.putExtra("gmid", currentId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);

            // reset returns the player to its idle state, which setDataSource requires after a
            // pause or an earlier clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(localUri);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    didFinish();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener; that
                    // second didFinish finds currentId already null and sends nothing more.
                    didFinish();
                    return false;
                }
            });

            // prepare is synchronous, so start can follow at once; any failure jumps to the catch
            // and ends the clip through didFinish.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            Log.i(TAG, "", e);
            didFinish();
        }

    }

    /**
     * Pause keeps currentId and the playback position, so a later play of the same gmid resumes;
     * the UI gets beStop Y even if nothing was playing.
     */
    private void didPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }

            notifyUIFinish(true);
        }
    }


    /**
     * Natural end or error: report beStop N and clear currentId and localUri, so the next request
     * for that gmid starts from the beginning.
     */
    private void didFinish() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }

            notifyUIFinish(false);
            currentId = null;
            localUri = null;
        }
    }

    /**
     * Sends the finish action of the current screen, carrying gmid and beStop as the string Y or
     * N.
     */
    private void notifyUIFinish(boolean beStop) {
        if (currentId != null) {

            Intent sendIntent;
            if (1 == notifyUI) {
                sendIntent = new Intent("ACTION_S_AUDIO_UI_FINISH");
            } else {
                sendIntent = new Intent("ACTION_GP_AUDIO_UI_FINISH");
            }
            sendIntent.putExtra("gmid", currentId);
            if (beStop) {
                sendIntent.putExtra("beStop", "Y");
            } else {
                sendIntent.putExtra("beStop", "N");
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length <= 0) {
            return;
        }

        f_proximiny = event.values[0];
        Log.v("tag", "--> " + f_proximiny + " | " + mProximiny.getMaximumRange());
        if (audioManager != null) {
            //注意，这里是判断等于，并不是大于或者小于，因为只有等于才是正常模式，哈哈
            if (f_proximiny == mProximiny.getMaximumRange()) {
                //扬声器模式
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                //听筒模式
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Downloads the remote clip into the temp folder under the same key that play computes, so
     * later plays find it cached.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                // localUri is read once when the thread runs; changes made by play after this
                // point do not affect this download.
                String uri = localUri;
                if (uri == null) {
                    return;
                }

                File tempFloder = new File(FileUitl.getTempFilePath());
                if (!tempFloder.exists()) {
                    tempFloder.mkdirs();
                }

                int idx = uri.lastIndexOf("/");
                if (idx < 0) {
                    Log.i(TAG, "key not found1");
                    return;
                }

                String key = uri.substring(idx + 1);
                if (key == null || key.length() == 0) {
                    Log.i(TAG, "key not found2");
                    return;
                }

                File amrFile = new File(tempFloder, key);
                if (!amrFile.exists()) {

                    //下载
                    URL url = new URL(uri);
                    URLConnection urlConnection = url.openConnection();
                    InputStream is = urlConnection.getInputStream();
                    File partFile = null;
                    OutputStream os = null;
                    try {
                        byte[] temp = new byte[2048];
                        // Data goes to a uniquely named amr*.tmp file first and is renamed to the
                        // key only after the whole stream is read, so a partial download never
                        // sits under the cached name.
                        partFile = File.createTempFile("amr", ".tmp", tempFloder);
                        os = new FileOutputStream(partFile);
                        int len;

                        while ((len = is.read(temp)) != -1) {
                            os.write(temp, 0, len);
                        }

                        os.close();
                        os = null;
                        if (partFile.renameTo(amrFile)) {
                            partFile = null;
                        }
                    } finally {
                        // The nested finally closes the output and deletes the temp file if the
                        // rename did not happen or an error struck; the input stream is closed in
                        // every case.
                        try {
                            if (os != null) {
                                os.close();
                            }
                        } finally {
                            if (partFile != null) {
                                partFile.delete();
                            }
                            is.close();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets notifyUI to the sender's screen before acting, so replies use that screen's actions;
     * the value stays until the next request.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("ACTION_GP_AUDIO_PLAY".equals(intent.getAction())) {
                    notifyUI = 0;
                    play(intent);

                } else if ("ACTION_GP_AUDIO_PAUSE".equals(intent.getAction())) {
                    notifyUI = 0;
                    didPause();
                }

                else if ("ACTION_S_AUDIO_PLAY".equals(intent.getAction())) {
                    notifyUI = 1;
                    play(intent);

                } else if ("ACTION_S_AUDIO_PAUSE".equals(intent.getAction())) {
                    notifyUI = 1;
                    didPause();
                }
            } catch (Exception e) {
                Log.i(TAG, "", e);
            }
        }
    }
}
