// Stand-in for the vivo push SDK: a clicked notification (its id, skip content and params).
package com.vivo.push.model;

import java.io.Serializable;
import java.util.Map;

public class UPSNotificationMessage implements Serializable {
    private Map<String, String> params;

    public String getSkipContent() {
        return null;
    }

    public long getMsgId() {
        return 0;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
