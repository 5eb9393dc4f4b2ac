package com.raltetix.rc.rcve.core.app;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Holds the listeners told when the library's session starts (onInit) and is released (onRelease).
public final class AppLifecycleHolder implements AppLifecycle {

    public static final AppLifecycleHolder lifecycle = new AppLifecycleHolder();

    private final List<AppLifecycle> listeners = new CopyOnWriteArrayList<>();

    private AppLifecycleHolder() {
    }

    public void addListener(AppLifecycle listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onInit() {
        for (AppLifecycle listener : listeners) {
            listener.onInit();
        }
    }

    @Override
    public void onRelease() {
        for (AppLifecycle listener : listeners) {
            listener.onRelease();
        }
    }
}
