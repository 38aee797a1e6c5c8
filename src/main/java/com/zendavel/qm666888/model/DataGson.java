package com.zendavel.qm666888.model;

import com.google.gson.Gson;

/**
 * The one Gson that all models parse and write their JSON with.
 */
public class DataGson {

    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
