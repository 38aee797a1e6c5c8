/*
 * Maps a group number and a super-type string to the xUtils table SuperGpModel, with one column
 * for each and plain accessors.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SuperGpModel")
public class SuperGpModel extends EntityData {

    public String getGno() {
        return gno;
    }

    public String getSuperType() {
        return superType;
    }

    /**
     * The parameter name differs from the field, but the value is stored in gno unchanged.
     */
    public void setGno(String superGpno) {
        this.gno = superGpno;
    }

    public void setSuperType(String superType) {
        this.superType = superType;
    }

    @Column(name = "gno")
    private String gno;

    @Column(name = "superType")
    private String superType;
}
