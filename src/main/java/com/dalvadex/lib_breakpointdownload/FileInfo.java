package com.dalvadex.lib_breakpointdownload;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The stored state of one download: its id (gmid), source url, the byte to start from, the bytes
 * written (now) and whether it completed ("Y"/"N").
 */
@Table(name = "FileInfo")
public class FileInfo {

    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "gmid")
    private String gmid;
    @Column(name = "url")
    private String url;
    @Column(name = "start")
    private int start;
    @Column(name = "now")
    private int now;
    @Column(name = "finished")
    private String finished;

    public String getGmid() {
        return gmid;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public int getNow() {
        return now;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }
}
