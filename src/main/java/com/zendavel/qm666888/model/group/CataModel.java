/*
 * Persisted xUtils table of catalogue entries, each holding a group-number rule and its display
 * name, both stored in columns named like their fields. fromJson parses one JSON object of the
 * shape shown in the inner comment.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CataModel")
public class CataModel extends EntityData {
    /*{
        "gnoRule": "CS000",
            "nm": "捐赠区"
    }*/
    @Column(name = "gnoRule")
    private String gnoRule;
    @Column(name = "nm")
    private String nm;

    public String getGnoRule() {
        return gnoRule;
    }

    public String getNm() {
        return nm;
    }

    public void setGnoRule(String gnoRule) {
        this.gnoRule = gnoRule;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public static CataModel fromJson(String content) {
        return DataGson.getInstance().fromJson(content, CataModel.class);
    }
}
