/*
 * Mutable pair of permission flags for storage write and Bluetooth. Both start false until set,
 * and AuthFragment closes only once both are true.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer;

public class AuthModel{
    private boolean authWrite;
    private boolean authBluetooth;

    public boolean isAuthWrite() {
        return authWrite;
    }

    public void setAuthWrite(boolean authWrite) {
        this.authWrite = authWrite;
    }

    public boolean isAuthBluetooth() {
        return authBluetooth;
    }

    public void setAuthBluetooth(boolean authBluetooth) {
        this.authBluetooth = authBluetooth;
    }
}
