package com.zendavel.qm666888.model.address;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A delivery address.
 */
public class Address extends EntityData {

    private static final long serialVersionUID = 54934358560058021L;

    private String addrId;
    private String nm;
    private String mobile;
    private String addr;

    public String getAddrId() {
        return addrId;
    }

    public String getNm() {
        return nm;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddr() {
        return addr;
    }

    public static Address fromJson(String json) {
        return DataGson.getInstance().fromJson(json, Address.class);
    }
}
