/*
 * Reads a one-off last known device location as soon as it is constructed, trying the network
 * provider first and GPS only if that gives nothing. requestLocation checks which providers are
 * on, registers this object for updates (60000 ms, 10 m), copies the last known fix into
 * lastLocation, latitude and longitude, then unregisters. The listener callbacks do nothing, so
 * only the fix read at call time is used, and onBind gives null.
 */
package com.valnonix.mockfakelocation.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * This is used the Fetch location based on GPS / Network
 *
 */
public class MockLocationListener extends Service implements LocationListener{

    /**
     * The context is cast to Activity for the permission check, so it must be an Activity or the
     * lookup fails.
     */
    private final Context context; // Context of the activity
    boolean gpsEnabled = false; // flag for GPS status
    boolean networkEnabled = false; // flag for network status
    boolean providerAvailable = false; // true when any provider is enabled
    Location lastLocation; // location
    double latitude; // latitude
    double longitude; // longitude

    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * The lookup runs at once; its results stay in the fields.
     */
    public MockLocationListener(Context context) {
        this.context = context;

        requestLocation();

    }

    public Location requestLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            // Getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled ) {

                providerAvailable=true;
                if (networkEnabled ) {

                    // Only request code 4 passes this check; when permission is missing on M and
                    // later, the network branch is skipped and lastLocation keeps its earlier
                    // value.
                    if (PermissionUtils.hasLocationPermission((Activity) context,4)) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                60000,
                                10, this);

                        Log.d("Network", "Network");

                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude =lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }

                // If GPS enabled, get latitude/longitude using GPS Services
                if (gpsEnabled) {
                    // GPS is asked only when the network gave no fix, for example network off or
                    // no cached network location, so a network fix wins.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
                // Only the last known fix is read, so the updates asked for above end here.
                locationManager.removeUpdates(this);
            }
                // Also reached when no provider is enabled; lastLocation then keeps its earlier
                // value, null on the first call.
                return lastLocation;


        } catch (Exception e) {
            // Any failure, such as a context that is not an Activity, is printed and the current
            // lastLocation is returned below.
            e.printStackTrace();
        }

        return lastLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not usable as a bound service; binding returns null.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
