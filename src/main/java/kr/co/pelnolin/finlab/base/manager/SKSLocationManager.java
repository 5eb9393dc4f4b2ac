/*
 * Runs a one-shot location lookup and reports the result to a listener as JSON. getLocation stores
 * the listener and request in the singleton, registers for updates on each enabled provider, and
 * answers at once when a last known fix exists, preferring network over GPS. Otherwise the first
 * update or a two-second timeout, whichever comes first, ends the request. setUserLocation is the
 * single exit: it cancels the timeout, unregisters, builds the response and calls the listener.
 * Because the state sits in shared fields, a new getLocation call replaces any pending listener
 * and request.
 */
package kr.co.pelnolin.finlab.base.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

import org.json.JSONObject;

@Deprecated
public class SKSLocationManager {
    private static SKSLocationManager instance = null;
    /**
     * Cleared after the result is delivered, so a late update or timeout cannot trigger a second
     * callback.
     */
    SKSLocationListener listener;
    JSONObject inObject;

    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;

    LocationManager locationManager;
    Handler handler = null;

    /**
     * Any delivered fix ends the request, because setUserLocation removes these updates.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            SKSLog.e(">>>>>>>>> onLocationChanged");
            setUserLocation(location);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            SKSLog.e(">>>>>>>>> onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(final String provider) {
            SKSLog.e(">>>>>>>>> onProviderEnabled");
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            SKSLog.e(">>>>>>>>> onStatusChanged");
        }
    };

    /**
     * The timeout path reports the same error code as finding no location at all.
     */
    private Runnable cancelLocationRunable = new Runnable(){
        public void run() {
            SKSLog.e("###### cancelLocationRunable");
            setUserLocation(null);
        }
    };

    public static SKSLocationManager getInstance() {
        if (instance == null) {
            synchronized (SKSLocationManager.class) {
                if (instance == null) {
                    instance = new SKSLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the timeout runs on that thread.
     */
    public void getLocation(Context context, JSONObject inObject, SKSLocationListener listener) {
        this.listener = listener;
        this.inObject = inObject;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location networkLoc = null;
        Location gpsLoc = null;

        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled) {
                // Updates are requested at most every 1000 ms and for movement of at least 1 m;
                // only the first one matters.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);
                networkLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
                gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            isGPSEnabled = false;
            isNetworkEnabled = false;
            gpsLoc = null;
        }

        // Network is checked first, so a GPS fix is used only when the network has no last known
        // location.
        if (networkLoc != null) {
            setUserLocation(networkLoc);
        } else if (gpsLoc != null) {
            setUserLocation(gpsLoc);
        } else if (isGPSEnabled || isNetworkEnabled) {
            // Give the providers two seconds to deliver a fix before reporting failure
            if (handler != null) handler.removeCallbacks(cancelLocationRunable);
            // Any earlier timeout is removed first, so only the most recent request can fire it.
            handler = new Handler();
            handler.postDelayed(cancelLocationRunable, 2000);

        } else {
            setUserLocation(null);
        }
    }

    /**
     * Called with null for every failure path and with a Location on success; the listener call
     * sits in finally so it runs even if building the JSON throws.
     */
    private void setUserLocation(Location location) {
        if (handler != null) handler.removeCallbacks(cancelLocationRunable);

        JSONObject responseData = new JSONObject();
        // Stops further onLocationChanged calls for this request.
        locationManager.removeUpdates(locationListener);
        try {
            responseData.put(SKSHybridParamDef.PARAM_RANDOM, inObject.getString(SKSHybridParamDef.PARAM_RANDOM));
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();

                responseData.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                // Coordinates are sent as strings, e.g. 37.5 becomes "37.5".
                responseData.put(SKSHybridParamDef.PARAM_LATITUDE, lat + "");
                responseData.put(SKSHybridParamDef.PARAM_LONGITUDE, lng + "");
            } else {
                // One error code covers no enabled provider, a permission denial and a timeout.
                responseData.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            }
        } catch (Exception e) {
        } finally {
            if (listener != null) {
                listener.OnRecveLocation(responseData);
            }
        }
        listener = null;
    }

    /**
     * Receives exactly one response object per getLocation call that is not replaced by a later
     * call.
     */
    public interface SKSLocationListener {
        void OnRecveLocation(JSONObject outObject);
    }
}
