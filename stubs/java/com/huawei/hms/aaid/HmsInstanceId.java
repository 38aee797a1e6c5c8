// Stand-in for the Huawei push SDK: no token was ever issued here, so deleting one fails.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        throw new ApiException("no Huawei push service");
    }
}
