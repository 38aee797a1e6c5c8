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

    public String getCt() {
        return ct;
    }

    public String getDes() {
        return des;
    }

    public String getDist() {
        return dist;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

}
