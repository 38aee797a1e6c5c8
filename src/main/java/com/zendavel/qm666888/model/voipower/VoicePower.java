/*
 * Data model holding one string field, ls, on top of EntityData, with a factory that parses JSON
 * through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.voipower;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * 描    述：VoicePower
 */
public class VoicePower extends EntityData {

    private static final long serialVersionUID = -5776041470270537710L;

    private String ls;

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public static VoicePower fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VoicePower.class);
    }
}
