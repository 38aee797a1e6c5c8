// Stand-in for the vivo push SDK: a clicked notification. No service sends one here, so it carries nothing.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    public String getSkipContent() {
        return null;
    }

    public long getMsgId() {
        return 0L;
    }

    public Map<String, String> getParams() {
        return null;
    }
}
