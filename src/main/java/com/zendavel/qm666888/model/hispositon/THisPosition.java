package com.zendavel.qm666888.model.hispositon;

import com.zendavel.qm666888.model.EntityData;

/**
 * A place used before: state (sta), city (ct), description, district and its coordinates.
 */
public class THisPosition extends EntityData {

    private static final long serialVersionUID = 72426848253207299L;

    private String sta;
    private String ct;
    private String des;
    private String dist;
    private double lat;
    private double lng;

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
