package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A door ad; DoorAdDao keeps the latest list.
 */
@Table(name = "DoorAdModel")
public class DoorAdModel extends EntityData {

    private static final long serialVersionUID = -382709404058882265L;

    @Column(name = "preloadVideo")
    private String preloadVideo;

    public String getPreloadVideo() {
        return preloadVideo;
    }
}
