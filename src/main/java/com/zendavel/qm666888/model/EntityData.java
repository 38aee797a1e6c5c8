package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;

import java.io.Serializable;

/**
 * Base of the server replies and stored models. error "0" means success;
 * error_description holds the server's message otherwise; code is a number some replies carry.
 */
public class EntityData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key column of the xUtils tables whose model extends this class.
     */
    @Column(name = "id", isId = true)
    protected long id;

    private String error;
    private String error_description;
    private int code;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public int getCode() {
        return code;
    }

    public static EntityData fromJson(String json) {
        return DataGson.getInstance().fromJson(json, EntityData.class);
    }
}
