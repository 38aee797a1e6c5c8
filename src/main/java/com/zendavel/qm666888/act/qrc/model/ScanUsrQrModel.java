/*
 * Holds one string field, vGno, on top of EntityData, and builds an instance from JSON text
 * through the shared DataGson instance.
 */
package com.zendavel.qm666888.act.qrc.model;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

public class ScanUsrQrModel extends EntityData {
    private String vGno;
    public String getvGno() {
        return vGno;
    }
    public void setvGno(String vGno) {
        this.vGno = vGno;
    }
    public static ScanUsrQrModel fromJson(String jsonStr) {
        return DataGson.getInstance().fromJson(jsonStr, ScanUsrQrModel.class);
    }
}
