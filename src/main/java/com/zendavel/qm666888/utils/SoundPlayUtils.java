package com.zendavel.qm666888.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;

/**
 * Short game sounds: 2 is the big surprise, 3 the single surprise. The pool loads on first use.
 */
public class SoundPlayUtils {

    private static SoundPool pool;
    private static final SparseIntArray sounds = new SparseIntArray();

    public static void play(int soundId) {
        if (pool == null) {
            pool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
            final int wanted = soundId;
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0 && sampleId == sounds.get(wanted)) {
                        soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
            sounds.put(2, pool.load(MyApp.getContext(), R.raw.super_surpise, 1));
            sounds.put(3, pool.load(MyApp.getContext(), R.raw.single_surprise, 1));
            return;
        }
        int id = sounds.get(soundId);
        if (id != 0) {
            pool.play(id, 1, 1, 0, 0, 1);
        }
    }
}
