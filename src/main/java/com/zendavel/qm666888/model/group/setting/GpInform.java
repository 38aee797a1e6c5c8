package com.zendavel.qm666888.model.group.setting;

import com.zendavel.qm666888.model.EntityData;

/**
 * A group notice, with who wrote it (un, hd) and when (tm).
 */
public class GpInform extends EntityData {

    private static final long serialVersionUID = -17977196152923597L;

    private String notice;
    private String un;
    private String hd;
    private String tm;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
