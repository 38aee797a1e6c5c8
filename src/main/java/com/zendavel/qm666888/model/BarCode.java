package com.zendavel.qm666888.model;

/**
 * Reply to a scanned bar code; success "0" names the group to enter.
 */
public class BarCode extends EntityData {

    private static final long serialVersionUID = -74244162243565331L;

    private String success;
    private String gno;

    public String getSuccess() {
        return success;
    }

    public String getGno() {
        return gno;
    }

    public static BarCode fromJson(String json) {
        return DataGson.getInstance().fromJson(json, BarCode.class);
    }
}
