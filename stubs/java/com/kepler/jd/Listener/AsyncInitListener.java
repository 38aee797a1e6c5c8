// Stand-in for the JD (Kepler) SDK: the answer to the SDK set-up.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
