package com.raltetix.rc.rcve.core.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Looper;

// Location updates for the agent and the system settings screen they may need.
public final class CommandHelper {

    public static final CommandHelper INSTANCE = new CommandHelper();
    public static final CommandHelper instance = INSTANCE;

    private static final long MIN_TIME_MS = 10000L;
    private static final float MIN_DISTANCE_M = 10f;

    private volatile boolean running = false;

    private CommandHelper() {
    }

    // Whether location updates are being delivered.
    public boolean isRunning() {
        return running;
    }

    public void requestLocation(Activity activity, LocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager == null ? null : manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            callback.onLocationUnavailable();
            return;
        }
        try {
            manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, callback, Looper.getMainLooper());
            running = true;
        } catch (RuntimeException e) {
            callback.onLocationError(e);
        }
    }

    public void openSettings(Activity activity, String settingsAction) {
        activity.startActivity(new Intent(settingsAction));
    }
}
