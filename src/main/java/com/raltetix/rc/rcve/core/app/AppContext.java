/*
 * Holds the process-wide application context in one shared instance. init must run before
 * getContext or getResources, which throw IllegalStateException until a context is stored.
 */
package com.raltetix.rc.rcve.core.app;

import android.content.Context;
import android.content.res.Resources;

import com.raltetix.rc.camera.CameraConfigurator;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;

public final class AppContext {

    private Context context;

    /**
     * Package-private so that only the holder class creates the shared instance.
     */
    AppContext() {}

    public static AppContext getInstance() {
        return AppContextHolder.INSTANCE;
    }

    public void init(final Context context) {
        // Keeps the application context rather than the one passed in; a null argument throws
        // NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException(LibraryExecuteManager.decodeString(""));
        }
        return context;
    }

    public Resources getResources() {
        if (context == null) {
            throw new IllegalStateException(CameraConfigurator.decode(""));
        }
        return context.getResources();
    }
}
