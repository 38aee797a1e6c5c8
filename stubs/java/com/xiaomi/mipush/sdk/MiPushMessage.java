// Stand-in for the Xiaomi push SDK: a pushed message. No service sends one here, so it carries nothing.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {
    public String getContent() {
        return null;
    }

    public String getTopic() {
        return null;
    }

    public String getAlias() {
        return null;
    }

    public String getUserAccount() {
        return null;
    }

    public Map<String, String> getExtra() {
        return null;
    }
}
