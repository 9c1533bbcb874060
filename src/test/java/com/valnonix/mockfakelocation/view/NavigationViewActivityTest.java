/*
 * Exercises NavigationViewActivity end to end. It covers the drawer, map labels, menu and ads at
 * start; Start and Stop with their notification, saved record and gps test provider; the prompts
 * Start raises for permission, the mock-location app op and the location mode, and the settings
 * round trips that run Start again; and back-press exit, the notification's intent and the ad
 * lifecycle. Most checks read state from shared preferences, system services and Robolectric
 * shadows rather than from the activity.
 */
package com.valnonix.mockfakelocation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valnonix.mockfakelocation.AppTest;
import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.model.NavItem;
import com.valnonix.mockfakelocation.ui.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class NavigationViewActivityTest extends AppTest {

    /**
     * These arrays are passed to onRequestPermissionsResult as if the system had answered.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private boolean started(Activity activity) {
        // Reads the flag that Start sets to true and Stop sets to false; it reads false when the
        // flag was never written.
        return activity.getSharedPreferences("FAKE_GPS_PREFS", Context.MODE_PRIVATE).getBoolean("KEY_IS_SERVICE_STARTED", false);
    }

    private Notification notification() {
        // The notification posted under id 1, or null once it has been cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private void setMockLocationMode(int mode) {
        // Sets the mock-location app op for this app's own uid and package, which is what Start
        // checks.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private static TextView message(Dialog dialog) {
        return dialog.findViewById(android.R.id.message);
    }

    /** The settings screen that a prompt opened for a result comes back, and Start runs again. */
    private static Intent returnFromSettings(Activity activity, int requestCode) {
        idle(0);
        // Takes the next activity started for a result, checks its request code, and feeds back
        // RESULT_CANCELED; Start runs again whatever the result code is, so a cancel is enough.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        return screen.intent;
    }

    /** The frames in which the drawer slides; Robolectric draws none by itself. */
    private static void settle(DrawerLayout drawerLayout) {
        // Twenty steps of 50 ms, one second of looper time in all, each followed by computeScroll
        // so the drawer's slide advances.
        for (int i = 0; i < 20; i++) {
            idle(50);
            drawerLayout.computeScroll();
        }
    }

    @Test
    public void mainScreenShowsDrawerMapLabelsBannerAndMenu() {
        NavigationViewActivity activity = start();

        ExpandableListView drawer = activity.findViewById(R.id.navigationmenu);
        assertEquals(3, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals("Main Screen", ((NavItem) drawer.getExpandableListAdapter().getGroup(0)).getTitle());
        assertEquals("Favorites", ((NavItem) drawer.getExpandableListAdapter().getGroup(1)).getTitle());
        assertEquals("History", ((NavItem) drawer.getExpandableListAdapter().getGroup(2)).getTitle());
        // The progress dialog exists after start but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(activity.findViewById(R.id.ad_view));

        drag(mapFragment(activity), 12.5, 77.25);
        // The labels show the camera coordinates as plain decimal text.
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.lat_tv)).getText().toString());
        assertEquals("77.25", ((TextView) activity.findViewById(R.id.long_tv)).getText().toString());

        assertEquals(7, menu(activity).size());
        // Before mocking starts, Start is enabled and Stop is disabled.
        assertTrue(menu(activity).findItem(R.id.menu_item_start).isEnabled());
        assertFalse(menu(activity).findItem(R.id.menu_item_stop).isEnabled());

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The home item toggles the drawer: the first press opens it and the second closes it.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void startSavesTheCameraSpotAndPushesItToTheGpsTestProvider() {
        grantLocation();
        NavigationViewActivity activity = start();
        drag(mapFragment(activity), 10.5, 20.25);
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is turned on so that the check below can show only gps gets a
        // location request.
        locationManager.setProviderEnabled("network", true);

        select(activity, R.id.menu_item_start);

        assertTrue(started(activity));
        assertNotNull(notification());
        // Items 0 and 1 are Start and Stop, by position.
        assertFalse(menu(activity).getItem(0).isEnabled());
        assertTrue(menu(activity).getItem(1).isEnabled());
        // The single Start saves the camera spot as Location 0, which then appears both in the
        // Favorites records and among the History children.
        assertEquals(Arrays.asList("Location 0"), labels(AppConstants.MODE_FAVORITES));
        assertEquals(Arrays.asList("Location 0"), history(activity));
        Location fix = gpsFix(activity);
        assertEquals(10.5, fix.getLatitude(), 0);
        assertEquals(20.25, fix.getLongitude(), 0);
        assertEquals(1, locationManager.getLocationRequests("gps").size());
        assertTrue(locationManager.getLocationRequests("network").isEmpty());
    }

    @Test
    public void stopCancelsTheNotificationAndRemovesTheTestProvider() {
        grantLocation();
        NavigationViewActivity activity = start();
        select(activity, R.id.menu_item_start);
        // Confirms a fix exists before Stop, so the null after Stop means the test provider really
        // was removed.
        assertNotNull(gpsFix(activity));

        select(activity, R.id.menu_item_stop);

        assertNull(notification());
        assertFalse(started(activity));
        assertTrue(menu(activity).getItem(0).isEnabled());
        assertFalse(menu(activity).getItem(1).isEnabled());
        assertNull(gpsFix(activity));
        assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationRequests("gps").isEmpty());
    }

    @Test
    public void mainScreenGroupStopsMocking() {
        grantLocation();
        NavigationViewActivity activity = start();
        select(activity, R.id.menu_item_start);
        assertNotNull(gpsFix(activity));

        ExpandableListView drawer = activity.findViewById(R.id.navigationmenu);
        // Flat position 0 is the Main Screen group, and a click on it ends mocking just as Stop
        // does.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);

        assertNull(gpsFix(activity));
    }

    @Test
    public void historyListsSavedLocationsAndAChildMovesTheCameraThere() {
        grantLocation();
        NavigationViewActivity activity = start();
        save(activity, 1, 2);
        save(activity, 3, 4);
        assertEquals(Arrays.asList("Location 0", "Location 1"), history(activity));

        ExpandableListView drawer = activity.findViewById(R.id.navigationmenu);
        drawer.expandGroup(2);
        // With group 2 expanded, flat positions 0 to 2 are the three group rows, so Location 0
        // sits at 3 and Location 1 at 4; the id argument is the child index.
        drawer.performItemClick(null, 4, 1);
        assertEquals(3, camera(mapFragment(activity)).latitude, 0);
        assertEquals(4, camera(mapFragment(activity)).longitude, 0);

        drag(mapFragment(activity), 5, 6);
        drawer.performItemClick(null, 3, 0);
        assertEquals(5, camera(mapFragment(activity)).latitude, 0);
    }

    @Test
    public void menuLinksStartTheirScreens() {
        NavigationViewActivity activity = start();

        select(activity, R.id.menu_item_rate_us);
        // Each link item starts one intent, and the intents are taken from the shadow's queue in
        // order.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valnonix.mockfakelocation", rate.getDataString());

        select(activity, R.id.menu_item_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the text it shares equals the
        // rate link.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(rate.getDataString(), sent.getStringExtra(Intent.EXTRA_TEXT));

        select(activity, R.id.menu_item_feedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:", feedback.getDataString());
        assertEquals(activity.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        select(activity, R.id.menu_item_dev_settings);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        select(activity, R.id.menu_item_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.help_msg), message(help).getText().toString());
    }

    @Test
    public void startAsksForTheLocationPermissionFirst() {
        NavigationViewActivity activity = start();

        select(activity, R.id.menu_item_start);
        // Without permission, Start requests it with request code 4 and does not start mocking.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(started(activity));

        // Once the rationale flag is set for fine location, Start shows a snackbar explanation
        // instead of asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        select(activity, R.id.menu_item_start);
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.location_permission_logic), snackbar.getText().toString());
    }

    @Test
    public void startSendsToDeveloperSettingsUntilThisAppMocksLocations() {
        grantLocation();
        // MODE_ERRORED makes the mock-location check fail, so Start shows a dialog instead.
        setMockLocationMode(AppOpsManager.MODE_ERRORED);
        NavigationViewActivity activity = start();

        select(activity, R.id.menu_item_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.mock_enable_msg), message(dialog).getText().toString());
        assertFalse(started(activity));

        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The op is allowed before the return from settings, so the rerun of Start succeeds.
        setMockLocationMode(AppOpsManager.MODE_ALLOWED);
        Intent screen = returnFromSettings(activity, activity.REQUEST_DEV_SETTINGS);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, screen.getAction());
        assertTrue(started(activity));
    }

    @Test
    public void startSendsToLocationSettingsWhileLocationIsOffOrSavingBattery() {
        grantLocation();
        // Battery-saving mode counts as not ready, so Start shows the GPS settings dialog.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        NavigationViewActivity activity = start();

        select(activity, R.id.menu_item_start);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS settings", shadowOf(dialog).getTitle().toString());
        assertFalse(started(activity));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Location is switched off before the first return, so the rerun of Start shows the dialog
        // again; high accuracy on the second return lets it start.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        returnFromSettings(activity, activity.REQUEST_LOCATION_SETTINGS);
        dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(started(activity));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Intent screen = returnFromSettings(activity, activity.REQUEST_LOCATION_SETTINGS);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, screen.getAction());
        assertTrue(started(activity));
    }

    @Test
    public void permissionAnswers() {
        NavigationViewActivity activity = start();

        // Never ask again: OK opens this app's settings, and coming back runs Start again.
        activity.onRequestPermissionsResult(4, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Permission is granted before the return from settings, so the rerun of Start succeeds.
        grantLocation();
        Intent screen = returnFromSettings(activity, activity.REQUEST_SETTINGS_RETURN);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, screen.getAction());
        assertEquals("package:com.valnonix.mockfakelocation", screen.getDataString());
        assertTrue(started(activity));

        activity.onRequestPermissionsResult(4, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("Please grant permission to function this application properly.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // With the rationale flag set, a partly denied answer gives the same toast.
        activity.onRequestPermissionsResult(4, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant permission to function this application properly.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsRunStartAgain() {
        NavigationViewActivity activity = start();
        grantLocation();

        // An answer with every permission granted runs Start again.
        activity.onRequestPermissionsResult(4, LOCATION, GRANTED);

        assertTrue(started(activity));
    }

    @Test
    public void secondBackWithinTwoSecondsClosesTheApp() {
        NavigationViewActivity activity = start();

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first press opens a two-second window; once 2000 ms have passed the window is over,
        // so the next press shows the toast again, and only the third press, made at once,
        // finishes the activity.
        idle(2000);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheNotificationBringsTheMainScreenBack() throws Exception {
        grantLocation();
        NavigationViewActivity activity = start();
        select(activity, R.id.menu_item_start);

        // Sending the content intent starts an activity, which the application's shadow records.
        notification().contentIntent.send();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationViewActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void adsFollowTheScreen() {
        ActivityController<NavigationViewActivity> controller = Robolectric.buildActivity(NavigationViewActivity.class).setup();
        NavigationViewActivity activity = controller.get();
        AdView banner = activity.findViewById(R.id.ad_view);
        // Reads the banner's private request field to show that a request was made at start.
        assertNotNull(ReflectionHelpers.getField(banner, "request"));

        InterstitialAd first = ReflectionHelpers.getField(activity, "interstitialAd");
        assertNotNull(ReflectionHelpers.getField(first, "request"));
        // Closing an interstitial, or failing to load one, replaces it with a new object.
        new AdEventListener(activity).onAdClosed();
        InterstitialAd second = ReflectionHelpers.getField(activity, "interstitialAd");
        assertNotSame(first, second);
        new AdEventListener(activity).onAdFailedToLoad(0);
        assertNotSame(second, ReflectionHelpers.getField(activity, "interstitialAd"));

        // The banner follows the activity through pause, resume and destroy.
        controller.pause();
        assertTrue(ReflectionHelpers.<Boolean>getField(banner, "paused"));
        controller.resume();
        assertFalse(ReflectionHelpers.<Boolean>getField(banner, "paused"));
        controller.pause().stop().destroy();
        assertTrue(ReflectionHelpers.<Boolean>getField(banner, "destroyed"));
    }
}
