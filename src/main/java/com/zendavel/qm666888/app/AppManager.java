package com.zendavel.qm666888.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open group chat screens, oldest first, so that entering another room can close the
 * earlier one.
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Forgets the latest screen, the one being left. */
    public void removeaCtivityStack() {
        if (!activityStack.isEmpty()) {
            activityStack.remove(activityStack.size() - 1);
        }
    }

    /** Closes and forgets the oldest screen. */
    public void finishFirstGpActivity() {
        if (!activityStack.isEmpty()) {
            Activity first = activityStack.remove(0);
            if (!first.isFinishing()) {
                first.finish();
            }
        }
    }
}
