// Stand-in for the Huawei push SDK: a pushed message. No service sends one here, so it carries nothing.
package com.huawei.hms.push;

public class RemoteMessage {
    public String getData() {
        return "";
    }
}
