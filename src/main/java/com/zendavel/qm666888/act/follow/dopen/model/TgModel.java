package com.zendavel.qm666888.act.follow.dopen.model;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The promotion area picked on the web page; TgDao keeps one row.
 */
@Table(name = "TgModel")
public class TgModel extends EntityData {

    private static final long serialVersionUID = -373324889435998334L;

    @Column(name = "commName")
    private String commName;
    @Column(name = "area")
    private String area;
    @Column(name = "city")
    private String city;
    @Column(name = "province")
    private String province;

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
