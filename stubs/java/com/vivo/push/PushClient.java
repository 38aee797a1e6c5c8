// Stand-in for the vivo push SDK: not rebuilt here; it reports the device as unsupported, so nothing is registered.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /** There is no vivo push service here. */
    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    /** The callers pass no listener; nothing was bound, so there is nothing to unbind. */
    public void unBindAlias(String alias, Object listener) {
    }
}
