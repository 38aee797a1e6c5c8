package com.zendavel.qm666888.model;

/**
 * A request's reply: the raw JSON text (resultJson) and the id the caller tagged the request
 * with (reqId), handed back through the handler.
 */
public class RespData extends EntityData {

    private static final long serialVersionUID = 1L;

    private String reqId;
    private String resultJson;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public static RespData fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RespData.class);
    }
}
