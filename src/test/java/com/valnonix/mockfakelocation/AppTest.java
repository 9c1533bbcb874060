/*
 * Base class for the app's Robolectric tests. Before each test, newProcess clears DbManager's
 * statics, so every test opens its own database. The static helpers drive the real screens: they
 * move the map camera, choose menu items, and read the drawer and the DAO. Most of them end with
 * idle, so posted work has run before the test asserts. TestProviderShadow records test providers
 * and keeps each pushed location as that provider's last known one, which gpsFix reads back.
 */
package com.valnonix.mockfakelocation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.ExpandableListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valnonix.mockfakelocation.cache.DbManager;
import com.valnonix.mockfakelocation.dao.LocationDao;
import com.valnonix.mockfakelocation.map.MapFragment;
import com.valnonix.mockfakelocation.model.LocationRecord;
import com.valnonix.mockfakelocation.ui.FragmentUtils;
import com.valnonix.mockfakelocation.view.NavigationViewActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the app under Robolectric as one process a test, and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.TestProviderShadow.class)
public abstract class AppTest {

    /** The device's test providers, which Robolectric leaves out: their location is the last known one. */
    @Implements(LocationManager.class)
    public static class TestProviderShadow extends ShadowLocationManager {
        /**
         * Holds the names passed to addTestProvider; a location pushed for any other provider is
         * dropped.
         */
        private final Set<String> testProviders = new HashSet<>();

        @Implementation
        protected void addTestProvider(String provider, android.location.provider.ProviderProperties properties,
                Set<String> tags) {
            testProviders.add(provider);
        }

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            if (testProviders.contains(provider)) {
                // The last known location is what gpsFix reads, so a push shows up there.
                setLastKnownLocation(provider, location);
            }
        }

        @Implementation
        protected void removeTestProvider(String provider) {
            if (testProviders.remove(provider)) {
                // Clearing the last known location on removal is what makes gpsFix return null
                // after Stop.
                setLastKnownLocation(provider, null);
            }
        }
    }

    protected Application app;

    @Before
    public void newProcess() {
        // DbManager keeps its handles in statics that would otherwise carry over from an earlier
        // test; with both null, the next initialize opens the database afresh.
        DbManager.instance = null;
        DbManager.database = null;
        app = RuntimeEnvironment.getApplication();
    }

    protected void grantLocation() {
        // The permissions are granted to the application, so any check made after this call sees
        // them, including one made by an activity that was already started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected static NavigationViewActivity start() {
        // setup drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(NavigationViewActivity.class).setup().get();
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; idle(0) runs
        // only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static MapFragment mapFragment(FragmentActivity activity) {
        return (MapFragment) FragmentUtils.findFragmentByTag(activity, "mapFragment");
    }

    protected static GoogleMap map(MapFragment fragment) {
        // The one-element array lets the lambda store the map, and getMapAsync delivers it on the
        // main looper, so idle(0) must run before map[0] is read or the result is null.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle(0);
        return map[0];
    }

    /** A drag of the map ends where the camera stops. */
    protected static void drag(MapFragment fragment, double latitude, double longitude) {
        // moveCamera jumps without animation, so the camera target is the new spot at once.
        map(fragment).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    protected static LatLng camera(MapFragment fragment) {
        return map(fragment).getCameraPosition().target;
    }

    protected static Menu menu(Activity activity) {
        // Reads the activity's private optionsMenu field, so the menu has to exist by the time
        // this is called.
        return ReflectionHelpers.getField(activity, "optionsMenu");
    }

    protected static void select(Activity activity, int itemId) {
        // Calls the handler directly with the real item, which runs its action even if the item is
        // disabled.
        activity.onOptionsItemSelected(menu(activity).findItem(itemId));
        idle(0);
    }

    /** Start, then Stop, at the given spot: it is saved as the next "Location N". */
    protected static void save(NavigationViewActivity activity, double latitude, double longitude) {
        // Start saves the camera spot, so the drag has to come first; each call adds one record,
        // the first being Location 0, the next Location 1.
        drag(mapFragment(activity), latitude, longitude);
        select(activity, R.id.menu_item_start);
        select(activity, R.id.menu_item_stop);
    }

    protected static List<String> labels(int mode) {
        List<String> labels = new ArrayList<>();
        // Reads the database directly, not the screen.
        for (LocationRecord record : new LocationDao().getLocationsByMode(mode)) {
            labels.add(record.getLabel());
        }
        return labels;
    }

    protected static List<Object> history(Activity activity) {
        ExpandableListView drawer = activity.findViewById(R.id.navigationmenu);
        List<Object> children = new ArrayList<>();
        // Group 2 is the third drawer group, History; reading from the adapter returns its labels
        // even while the group is collapsed.
        for (int i = 0; i < drawer.getExpandableListAdapter().getChildrenCount(2); i++) {
            children.add(drawer.getExpandableListAdapter().getChild(2, i));
        }
        return children;
    }

    /** What the gps test provider gives once the pushed fix has landed. */
    protected static Location gpsFix(Activity activity) {
        // Advances 200 ms of looper time so a fix pushed by posted work has been set; the result
        // is null when no test provider holds a location.
        idle(200);
        return ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation("gps");
    }
}
