package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One stored setting: a value under its key.
 */
@Table(name = "AppConfig")
public class AppConfig extends EntityData {

    private static final long serialVersionUID = -318514464797162109L;

    @Column(name = "confKey")
    private String confKey;
    @Column(name = "confVal")
    private String confVal;

    public String getConfKey() {
        return confKey;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public String getConfVal() {
        return confVal;
    }

    public void setConfVal(String confVal) {
        this.confVal = confVal;
    }
}
