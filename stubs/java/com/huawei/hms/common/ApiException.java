// Stand-in for the Huawei mobile services: the failure of a service call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
