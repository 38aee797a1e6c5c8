package com.zendavel.qm666888.model.group.setting;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;

import java.util.List;
import java.util.Map;

/**
 * The settings page data of a group.
 */
public class GpInfo extends EntityData {

    private static final long serialVersionUID = -409292207428328042L;

    private String gno;
    private String nm;
    private String nk;
    private String ico;
    private String oid;
    private String isEditName;
    private String addUserStatus;
    private String pushStatus;
    private String tipsUrl;
    private int minCoin;
    private Double ePrice;
    private GpInform notice;
    private List<Contact> mem;
    private List<Contact> admins;
    private List<String> igs;
    private List<String> tags;
    private List<Map<String, String>> menus;

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getNm() {
        return nm;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getIco() {
        return ico;
    }

    public String getOid() {
        return oid;
    }

    public String getIsEditName() {
        return isEditName;
    }

    public String getAddUserStatus() {
        return addUserStatus;
    }

    public void setAddUserStatus(String addUserStatus) {
        this.addUserStatus = addUserStatus;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public int getMinCoin() {
        return minCoin;
    }

    public Double getePrice() {
        return ePrice;
    }

    public GpInform getNotice() {
        return notice;
    }

    public void setNotice(GpInform notice) {
        this.notice = notice;
    }

    public List<Contact> getMem() {
        return mem;
    }

    public void setMem(List<Contact> mem) {
        this.mem = mem;
    }

    public List<Contact> getAdmins() {
        return admins;
    }

    public List<String> getIgs() {
        return igs;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Map<String, String>> getMenus() {
        return menus;
    }

    public static GpInfo fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpInfo.class);
    }
}
