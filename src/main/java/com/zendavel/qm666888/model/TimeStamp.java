package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The last load time (lts) of a request url or key; AppDao keeps one row a url.
 */
@Table(name = "TimeStamp")
public class TimeStamp extends EntityData {

    private static final long serialVersionUID = -531694225805932038L;

    @Column(name = "url")
    private String url;
    @Column(name = "lts")
    private String lts;

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public String getLts() {
        return lts;
    }

    public void setLts(String lts) {
        this.lts = lts;
    }
}
