package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A recommended message that the user liked.
 */
@Table(name = "RcmLikeModel")
public class RcmLikeModel extends EntityData {

    private static final long serialVersionUID = -439516307284273963L;

    @Column(name = "mid")
    private String mid;
    @Column(name = "isLike")
    private String isLike;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
