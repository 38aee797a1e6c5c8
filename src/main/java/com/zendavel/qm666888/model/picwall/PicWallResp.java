package com.zendavel.qm666888.model.picwall;

import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class PicWallResp extends EntityData {

    private static final long serialVersionUID = -423858401282513106L;

    private List<PicWall> pics;

    public List<PicWall> getPics() {
        return pics;
    }

    public void setPics(List<PicWall> pics) {
        this.pics = pics;
    }
}
