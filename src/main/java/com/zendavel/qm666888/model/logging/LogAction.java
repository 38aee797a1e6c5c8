package com.zendavel.qm666888.model.logging;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A viewing action kept until LogActionSyncService sends it: what (act), where, and when (lts, seconds).
 */
@Table(name = "LogAction")
public class LogAction {

    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "act")
    private String act;
    @Column(name = "gno")
    private String gno;
    @Column(name = "gmid")
    private String gmid;
    @Column(name = "sta")
    private String sta;
    @Column(name = "state")
    private String state;
    @Column(name = "city")
    private String city;
    @Column(name = "lng")
    private double lng;
    @Column(name = "lat")
    private double lat;
    @Column(name = "lts")
    private long lts;

    public long getId() {
        return id;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }
}
