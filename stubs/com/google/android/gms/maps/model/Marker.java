// Stand-in for Google Maps (play-services-maps is not served here): a marker held by its map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> holder;
    final LatLng position;
    final String title;
    final BitmapDescriptor icon;

    public Marker(Collection<Marker> holder, MarkerOptions options) {
        this.holder = holder;
        // A missing position stays null; the real map rejects such a marker.
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public void remove() {
        holder.remove(this);
    }
}
