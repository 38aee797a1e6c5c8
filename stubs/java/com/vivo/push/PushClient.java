// Stand-in for the vivo push SDK: not rebuilt here; it reports the device as unsupported, so nothing is registered.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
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
