package com.raltetix.rc.rcve.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// The library's activities that are alive, oldest first.
public enum ActivityStackManager {
    INSTANCE;

    private final List<Activity> activities = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
