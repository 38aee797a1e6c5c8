package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.EntityData;

/**
 * A setting for one app version (app), with its time.
 */
public class ExtConfig extends EntityData {

    private static final long serialVersionUID = -298451142770995061L;

    private String app;
    private long time;

    public String getApp() {
        return app;
    }

    public long getTime() {
        return time;
    }
}
