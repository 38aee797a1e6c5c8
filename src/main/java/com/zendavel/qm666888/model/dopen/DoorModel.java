package com.zendavel.qm666888.model.dopen;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A door lock of a group. A parent lock has no lId and keeps its sub-locks in subKeys (JSON);
 * DoorDao keeps the locks a group.
 */
@Table(name = "DoorModel")
public class DoorModel extends EntityData {

    private static final long serialVersionUID = 477588601570501930L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "lId")
    private String lId;
    @Column(name = "nm")
    private String nm;
    @Column(name = "icon")
    private String icon;
    @Column(name = "macCode")
    private String macCode;
    @Column(name = "isBluetooth")
    private String isBluetooth;
    @Column(name = "isPwLock")
    private String isPwLock;
    @Column(name = "isAuthLock")
    private String isAuthLock;
    @Column(name = "exceptionSt")
    private String exceptionSt;
    @Column(name = "subKeys")
    private String subKeys;
    @Column(name = "lts")
    private String lts;
    @Column(name = "delaySec")
    private int delaySec;
    @Column(name = "cntDownSec")
    private int cntDownSec;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getlId() {
        return lId;
    }

    public String getNm() {
        return nm;
    }

    public String getIcon() {
        return icon;
    }

    public String getMacCode() {
        return macCode;
    }

    public String getIsBluetooth() {
        return isBluetooth;
    }

    public String getIsPwLock() {
        return isPwLock;
    }

    public String getIsAuthLock() {
        return isAuthLock;
    }

    public String getExceptionSt() {
        return exceptionSt;
    }

    public String getSubKeys() {
        return subKeys;
    }

    public String getLts() {
        return lts;
    }

    public void setLts(String lts) {
        this.lts = lts;
    }

    public int getDelaySec() {
        return delaySec;
    }

    public int getCntDownSec() {
        return cntDownSec;
    }

    public static DoorModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, DoorModel.class);
    }
}
