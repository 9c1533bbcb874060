/*
 * Builds a Location at the stored coordinates and sets it on the fragment's test provider, reading
 * provider and locationManager from the fragment when it runs rather than when it is created.
 */
package com.valnonix.mockfakelocation.map;

import android.location.Location;
import android.os.SystemClock;

/**
* A utility task that set the new location to the location provider.
* @see Runnable
*/
class MockLocationTask implements Runnable {

    final MapFragment fragment;
    final double latitude;
    final double longitude;

    MockLocationTask(MapFragment fragment, double latitude, double longitude) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    public void run() {
        Location mockLocation = new Location(fragment.provider);
        mockLocation.setLatitude(latitude);
        mockLocation.setLongitude(longitude);
        mockLocation.setAccuracy(1.0f);
        // Setting both wall-clock time and elapsed realtime gives a complete location, which
        // setTestProviderLocation requires.
        mockLocation.setTime(System.currentTimeMillis());
        mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fragment.locationManager.setTestProviderLocation(fragment.provider, mockLocation);
    }
}
