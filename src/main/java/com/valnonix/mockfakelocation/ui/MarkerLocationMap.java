package com.valnonix.mockfakelocation.ui;

import com.google.android.gms.maps.model.Marker;
import com.valnonix.mockfakelocation.model.LocationRecord;

import java.util.LinkedHashMap;

/**
 * Maps each marker on the map to its saved record; iteration follows insertion order.
 */
public class MarkerLocationMap extends LinkedHashMap<Marker, LocationRecord> {

}
