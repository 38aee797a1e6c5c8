// Stand-in for the JD (Kepler) SDK: the status of opening a page in the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
