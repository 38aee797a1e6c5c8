package com.zendavel.qm666888.model.scanresult;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * What a scanned code stands for: operType says what to do with val.
 */
public class BlankQrResult extends EntityData {

    private static final long serialVersionUID = -186538047790404776L;

    private String operType;
    private String val;

    public String getOperType() {
        return operType;
    }

    public String getVal() {
        return val;
    }

    public static BlankQrResult fromJson(String json) {
        return DataGson.getInstance().fromJson(json, BlankQrResult.class);
    }
}
