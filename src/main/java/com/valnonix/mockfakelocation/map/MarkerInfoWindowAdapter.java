/*
 * Builds the popup for a tapped marker by writing the label of its record, looked up in
 * MapFragment's markers, into one view inflated once and reused.
 */
package com.valnonix.mockfakelocation.map;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.model.LocationRecord;

/**
 * A utility class that displays the location information in window.
 * @see GoogleMap.InfoWindowAdapter
 */
class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View view;
    private TextView titleText;
    final MapFragment fragment;

    MarkerInfoWindowAdapter(MapFragment fragment) {
        this.fragment = fragment;
        // Inflating here needs the fragment attached to an activity; MapFragment creates the
        // adapter in onMapReady.
        view = fragment.getActivity().getLayoutInflater().inflate(R.layout.custom_info_windw, null);
        titleText = (TextView) view.findViewById(R.id.title_tv);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        LocationRecord record = fragment.markers.get(marker);
        if (record == null) {
            // Markers without a record get null, so the map falls back to getInfoContents and then
            // its default window.
            return null;
        }
        titleText.setText(record.getLabel());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
