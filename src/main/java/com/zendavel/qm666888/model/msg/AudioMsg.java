/*
 * Carries an audio string and its length sec, and converts to and from JSON through the shared
 * DataGson instance.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class AudioMsg extends EntityData {

    private static final long serialVersionUID = 1L;

    private String audio;
    /**
     * sec is an int, so only whole values are held, and 0 is both the starting value and a real
     * zero.
     */
    private int sec;

    public String getAudio() {
        return audio;
    }
    public void setAudio(String audio) {
        this.audio = audio;
    }
    public int getSec() {
        return sec;
    }
    public void setSec(int sec) {
        this.sec = sec;
    }

    public static AudioMsg fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, AudioMsg.class);
    }

    public static String toJson(AudioMsg model){
        return DataGson.getInstance().toJson(model);
    }
}
