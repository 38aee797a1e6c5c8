package com.zendavel.qm666888.act.playlist.model;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Marks that the play list guide was shown; PlayGuideDao keeps one row.
 */
@Table(name = "PlayGuideModel")
public class PlayGuideModel extends EntityData {

    private static final long serialVersionUID = 20453788564175109L;

    @Column(name = "guide")
    private String guide;

    public void setGuide(String guide) {
        this.guide = guide;
    }
}
