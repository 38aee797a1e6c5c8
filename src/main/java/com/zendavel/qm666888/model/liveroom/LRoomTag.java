package com.zendavel.qm666888.model.liveroom;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A tag of a live room; GpDao keeps the tags a group.
 */
@Table(name = "LRoomTag")
public class LRoomTag extends EntityData {

    private static final long serialVersionUID = -283621585073816171L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "tag")
    private String tag;
    // picked on the tag page; not stored
    private boolean selected;

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
