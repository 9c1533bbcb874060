// Stand-in for Google Maps (play-services-maps is not served here): no map is rendered.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
