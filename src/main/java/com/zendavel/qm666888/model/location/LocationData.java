package com.zendavel.qm666888.model.location;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A located position of the device; LocationDataDao keeps the latest.
 */
@Table(name = "LocationData")
public class LocationData extends EntityData {

    private static final long serialVersionUID = -359755967124843948L;

    // country
    @Column(name = "cty")
    private String cty;
    @Column(name = "prov")
    private String prov;
    @Column(name = "city")
    private String city;
    @Column(name = "district")
    private String district;
    @Column(name = "street")
    private String street;
    @Column(name = "address")
    private String address;
    @Column(name = "aoiName")
    private String aoiName;
    // "Y" when the point is in China
    @Column(name = "beCn")
    private String beCn;
    @Column(name = "lat")
    private double lat;
    @Column(name = "lng")
    private double lng;
    // when it was located, in seconds
    @Column(name = "lts")
    private long lts;

    public String getCty() {
        return cty;
    }

    public void setCty(String cty) {
        this.cty = cty;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getBeCn() {
        return beCn;
    }

    public void setBeCn(String beCn) {
        this.beCn = beCn;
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

    public void setLts(long lts) {
        this.lts = lts;
    }
}
