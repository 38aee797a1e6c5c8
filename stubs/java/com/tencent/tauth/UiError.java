// Stand-in for the QQ SDK: why a share or sign-in failed.
package com.tencent.tauth;

public class UiError {
    private final String message;

    UiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
