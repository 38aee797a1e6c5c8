package com.zendavel.qm666888.model.dopen;

import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A door manager of a group; DoorDao keeps them a group.
 */
@Table(name = "GpAdminsModel")
public class GpAdminsModel extends EntityData {

    private static final long serialVersionUID = -180486104834586543L;

    @Column(name = "gno")
    private String gno;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "pic")
    private String pic;

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getOid() {
        return oid;
    }

    public String getNm() {
        return nm;
    }

    public String getPic() {
        return pic;
    }

}
