package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A video or ad shown around a door lock. tp tells the list it came in: "bp" (random pick),
 * "def" (default), "msa" (after opening); DoorBpAdDao keeps them a group.
 */
@Table(name = "DoorBpAdModel")
public class DoorBpAdModel extends EntityData {

    private static final long serialVersionUID = -171585429632698418L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "mid")
    private String mid;
    @Column(name = "tp")
    private String tp;
    @Column(name = "coverImg")
    private String coverImg;
    @Column(name = "cursorGno")
    private String cursorGno;
    @Column(name = "preloadVideo")
    private String preloadVideo;
    // the message content as TwContentResp JSON
    @Column(name = "twContent")
    private String twContent;
    @Column(name = "maxRandomRange")
    private int maxRandomRange;

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getMid() {
        return mid;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCursorGno() {
        return cursorGno;
    }

    public String getPreloadVideo() {
        return preloadVideo;
    }

    public String getTwContent() {
        return twContent;
    }

    public void setTwContent(String twContent) {
        this.twContent = twContent;
    }

    public int getMaxRandomRange() {
        return maxRandomRange;
    }

    public void setMaxRandomRange(int maxRandomRange) {
        this.maxRandomRange = maxRandomRange;
    }
}
