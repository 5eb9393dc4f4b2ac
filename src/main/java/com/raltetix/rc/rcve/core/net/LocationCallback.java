/*
 * Extends LocationListener with callbacks for when no location is available and when obtaining one
 * fails.
 */
package com.raltetix.rc.rcve.core.net;

import android.location.LocationListener;

public interface LocationCallback extends LocationListener
{
    void onLocationUnavailable();
    void onLocationError(Exception e);
}
