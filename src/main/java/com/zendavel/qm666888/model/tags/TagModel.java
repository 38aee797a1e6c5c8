package com.zendavel.qm666888.model.tags;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A tag; TagsDao keeps them. chooce "Y" when picked.
 */
@Table(name = "TagModel")
public class TagModel extends EntityData {

    private static final long serialVersionUID = 388957715550352261L;

    @Column(name = "tagNm")
    private String tagNm;
    @Column(name = "chooce")
    private String chooce;

    public String getTagNm() {
        return tagNm;
    }

    public String getChooce() {
        return chooce;
    }

    public void setChooce(String chooce) {
        this.chooce = chooce;
    }
}
