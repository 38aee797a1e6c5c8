package com.zendavel.qm666888.model.oss;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A short-lived OSS key.
 */
public class FederationToken extends EntityData {

    private static final long serialVersionUID = 105911800145513876L;

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public static FederationToken fromJson(String json) {
        return DataGson.getInstance().fromJson(json, FederationToken.class);
    }
}
