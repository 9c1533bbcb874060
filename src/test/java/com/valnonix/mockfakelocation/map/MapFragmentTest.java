/*
 * Drives MapFragment through the real main screen: the markers for saved locations, the delete and
 * favorite bar that a marker tap shows, and the camera spot and pushed fix that survive the
 * activity being rebuilt. Locations are added with save, and markers are read after
 * refreshMarkers(0).
 */
package com.valnonix.mockfakelocation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valnonix.mockfakelocation.AppTest;
import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.dao.LocationDao;
import com.valnonix.mockfakelocation.model.LocationRecord;
import com.valnonix.mockfakelocation.ui.AppConstants;
import com.valnonix.mockfakelocation.view.NavigationViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapFragmentTest extends AppTest {

    @Test
    public void deletingTheTappedMarkerRenumbersTheRest() {
        grantLocation();
        NavigationViewActivity activity = start();
        save(activity, 1, 2);
        save(activity, 3, 4);
        save(activity, 5, 6);
        MapFragment fragment = mapFragment(activity);
        fragment.refreshMarkers(0);
        // Relies on the key order of markers: index 1 is the marker of the second save, at
        // latitude 3, as the next assertions confirm.
        Marker middle = new ArrayList<>(fragment.markers.keySet()).get(1);

        // A tap on a saved marker centres the camera on it, shows the bar, and gives it an info
        // window carrying its label.
        fragment.onMarkerClick(middle);
        assertEquals(3, camera(fragment).latitude, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del_fav_ll).getVisibility());
        assertEquals("Location 1", ((TextView) new MarkerInfoWindowAdapter(fragment).getInfoWindow(middle)).getText().toString());

        // Delete removes that record and renumbers the rest: Location 0 at (1,2) keeps its name,
        // and Location 2 at (5,6) becomes Location 1. The History children and the marker count
        // follow the change.
        activity.findViewById(R.id.delete_history_iv).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.del_fav_ll).getVisibility());
        List<LocationRecord> records = new LocationDao().getLocationsByMode(AppConstants.MODE_FAVORITES);
        assertEquals(Arrays.asList("Location 0", "Location 1"), labels(AppConstants.MODE_FAVORITES));
        assertEquals(1, records.get(0).getLatitude(), 0);
        assertEquals(5, records.get(1).getLatitude(), 0);
        assertEquals(Arrays.asList("Location 0", "Location 1"), history(activity));
        assertEquals(2, fragment.markers.size());
    }

    @Test
    public void barHidesOnMapOrInfoWindowTapAndFavoritesAreComingSoon() {
        grantLocation();
        NavigationViewActivity activity = start();
        save(activity, 1, 2);
        MapFragment fragment = mapFragment(activity);
        fragment.refreshMarkers(0);
        Marker marker = fragment.markers.keySet().iterator().next();
        View bar = activity.findViewById(R.id.del_fav_ll);

        fragment.onMarkerClick(marker);
        // Favorite hides the bar and only shows a toast.
        activity.findViewById(R.id.favorite_history_iv).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        fragment.onMarkerClick(marker);
        // A tap on the map, or on the info window, hides the bar just as Favorite does.
        fragment.onMapClick(new LatLng(0, 0));
        assertEquals(View.GONE, bar.getVisibility());

        fragment.onMarkerClick(marker);
        fragment.onInfoWindowClick(marker);
        assertEquals(View.GONE, bar.getVisibility());

        // A marker that is not in markers never shows the bar, and the adapter returns null for
        // it, which leaves the map's default info window in use.
        Marker lastLocation = map(fragment).addMarker(new MarkerOptions().position(new LatLng(9, 9)).title(""));
        fragment.onMarkerClick(lastLocation);
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(new MarkerInfoWindowAdapter(fragment).getInfoWindow(lastLocation));

        ShadowToast.reset();
        ExpandableListView drawer = activity.findViewById(R.id.navigationmenu);
        // Flat position 1 is the Favorites group row, and a click on it only shows the toast.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraReturnsToWhereTheMapWasLeft() {
        ActivityController<NavigationViewActivity> first = Robolectric.buildActivity(NavigationViewActivity.class).setup();
        // No permission is needed here: the camera spot is kept as the activity is destroyed and
        // restored when the next one starts.
        drag(mapFragment(first.get()), 7, 8);
        first.pause().stop().destroy();

        MapFragment again = mapFragment(start());

        assertEquals(7, camera(again).latitude, 0);
        assertEquals(8, camera(again).longitude, 0);
    }

    @Test
    public void whileMockingTheLastSavedLocationIsPushedAgain() {
        grantLocation();
        ActivityController<NavigationViewActivity> first = Robolectric.buildActivity(NavigationViewActivity.class).setup();
        drag(mapFragment(first.get()), 1, 2);
        select(first.get(), R.id.menu_item_start);
        // The camera is moved to (7,8) while mocking is on, yet after the restart both the camera
        // and the gps fix go back to the spot Start saved, (1,2).
        drag(mapFragment(first.get()), 7, 8);
        first.pause().stop().destroy();

        NavigationViewActivity again = start();

        assertEquals(1, camera(mapFragment(again)).latitude, 0);
        Location fix = gpsFix(again);
        assertEquals(1, fix.getLatitude(), 0);
        assertEquals(2, fix.getLongitude(), 0);
    }
}
