/*
 * Result of a status query: a string code for whether the feature can be turned on, plus a tip
 * text to show, parsed from JSON by the shared Gson instance.
 */
package com.zendavel.qm666888.act.chat.model;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class VGstatusModel extends EntityData {
    
    /**
     * The status is a string, so callers compare codes as text, not numbers.
     */
    private String addStatus;//0-不可开启，态檫  1-可开启态檫，   2-此人限制开启  3-已开启，直接回掉
    private String tips;//提示语

    public String getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(String addStatus) {
        this.addStatus = addStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public static VGstatusModel fromJson(String json) {
        Gson gson = DataGson.getInstance();
        return gson.fromJson(json, VGstatusModel.class);
    }

}
