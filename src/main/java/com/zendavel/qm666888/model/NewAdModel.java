package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A start-up ad, shown between effDateLts and expDateLts (epoch millis); NewAdDao keeps the latest list.
 */
@Table(name = "NewAdModel")
public class NewAdModel extends EntityData {

    private static final long serialVersionUID = 525651289622022165L;

    @Column(name = "effDateLts")
    private String effDateLts;
    @Column(name = "expDateLts")
    private String expDateLts;
    @Column(name = "preloadVideo")
    private String preloadVideo;

    public String getEffDateLts() {
        return effDateLts;
    }

    public String getExpDateLts() {
        return expDateLts;
    }

    public String getPreloadVideo() {
        return preloadVideo;
    }
}
