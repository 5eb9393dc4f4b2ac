/*
 * Runs the startup steps in a fixed order: store the application context, set the logger tag, then
 * register runtime permission requests. Each step is also public and can run alone; only the
 * permission step is guarded by a flag, so repeated init calls redo the first two steps.
 */
package com.raltetix.rc.rcve.core.app;

import android.content.Context;
import android.os.Build;

import com.raltetix.logging.Logger;
import com.raltetix.common.logging.TextCodec;
import com.raltetix.permission.PermissionManager;
import com.raltetix.permission.PermissionRequest;

public final class AppInitializer {

    /**
     * Set by the first requestRuntimePermissions call, even on devices below Android 6.0, so every
     * later call returns at once.
     */
    private static boolean initialized = false;

    private AppInitializer() {
    }

    public static void init(Context context) {
        initAppContext(context);
        initLogger();
        requestRuntimePermissions();
    }

    public static void initAppContext(Context context) {
        AppContext.getInstance().init(context);
    }

    public static void initLogger() {
        Logger.setTag(TextCodec.xorDecode(""));
    }

    public static void requestRuntimePermissions() {
        if(initialized) {
            return;
        }
        initialized = true;
        // Runtime permissions exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 6.0
            return;
        }

        // Request runtime permissions
        PermissionRequest[] requests = new PermissionRequest[] {
                PermissionRequest.REQUEST_ONE,
                PermissionRequest.REQUEST_TWO,
                PermissionRequest.REQUEST_THREE,
        };
        // Registers the three predefined requests with the shared PermissionManager.
        PermissionManager.getInstance().setItems(null, requests);
    }
}
