package com.zendavel.qm666888.model.address;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class AddressResponse extends EntityData {

    private static final long serialVersionUID = -40096270987683911L;

    private List<Address> addrs;

    public List<Address> getAddrs() {
        return addrs;
    }

    public static AddressResponse fromJson(String json) {
        return DataGson.getInstance().fromJson(json, AddressResponse.class);
    }
}
