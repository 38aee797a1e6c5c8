package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.audio.DoneAudio;

import org.xutils.DbManager;

/**
 * Audio messages already played: one DoneAudio row per gmid.
 */
public class DoneAudioDao {

    public static void saveRecorder(DbManager db, String gmid) {
        try {
            if (getRecorder(db, gmid) > 0) {
                return;
            }
            DoneAudio audio = new DoneAudio();
            audio.setGmid(gmid);
            db.save(audio);
        } catch (Exception e) {
            Log.e("DATA", "DoneAudioDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Above 0 when the message gmid was played.
     */
    public static long getRecorder(DbManager db, String gmid) {
        try {
            return db.selector(DoneAudio.class).where("gmid", "=", gmid).count();
        } catch (Exception e) {
            Log.e("DATA", "DoneAudioDao=>" + e.getMessage(), e);
            return 0;
        }
    }
}
