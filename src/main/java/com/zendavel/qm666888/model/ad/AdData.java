package com.zendavel.qm666888.model.ad;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A pop-up ad of a region: its picture, and what a tap opens (click "URL", "W" or "GRP" with url);
 * SyGgDao keeps them.
 */
@Table(name = "AdData")
public class AdData extends EntityData {

    private static final long serialVersionUID = -449467802582352011L;

    @Column(name = "img")
    private String img;
    @Column(name = "url")
    private String url;
    @Column(name = "click")
    private String click;
    // the region it is for: a city, a province or "ALL"
    @Column(name = "loc")
    private String loc;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getClick() {
        return click;
    }
}
