// Stand-in for the Huawei push SDK: a failed upstream send. Nothing is sent here, so it is never raised.
package com.huawei.hms.push;

public class SendException extends Exception {
    public int getErrorCode() {
        return 0;
    }
}
