package com.valnonix.mockfakelocation.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.adapter.DrawerAdapter;
import com.valnonix.mockfakelocation.cache.DbManager;
import com.valnonix.mockfakelocation.dao.LocationDao;
import com.valnonix.mockfakelocation.map.MapFragment;
import com.valnonix.mockfakelocation.model.LocationRecord;
import com.valnonix.mockfakelocation.model.NavItem;
import com.valnonix.mockfakelocation.ui.AppConstants;
import com.valnonix.mockfakelocation.ui.AppLinks;
import com.valnonix.mockfakelocation.ui.FragmentUtils;
import com.valnonix.mockfakelocation.ui.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is main activity of the application.
 * 
 *
 */
public class NavigationViewActivity extends AppCompatActivity {

	private DrawerLayout drawerLayout;
	private LocationDao locationStore;
	private ExpandableListView navigationList;
	private SharedPreferences prefs;
	private boolean serviceStarted;
	private DrawerAdapter adapter;
	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Checked by AdEventListener before it loads another interstitial.
	 */
	boolean adsDisabled = false;
	/**
	 * Armed by the first back press at back-stack count 1; a second press while set finishes the
	 * activity.
	 */
	boolean exitPending = false;
	private Menu optionsMenu;
	private NotificationManager notificationManager;
	/**
	 * The same id posts and cancels, so a restart replaces the notification instead of adding one.
	 */
	private int notificationId = 1;
	private HashMap childItems;
	private List groups;
	/**
	 * Reused list: cleared and refilled on each history reload and mapped to the History group.
	 */
	private List locationNames = new ArrayList();

	/**
	 * Request codes for startActivityForResult; onActivityResult sends each of them back into
	 * startMockService.
	 */
	int REQUEST_LOCATION_SETTINGS = 1,
			REQUEST_DEV_SETTINGS = 2,
			REQUEST_SETTINGS_RETURN = 3;

	static final String TAG = NavigationViewActivity.class.getSimpleName();

	/**
	 * Refreshes the markers of the MapFragment currently attached to Activity.
	 * 
	 * @param index
	 */
	void refreshMarkers(int index) 
	{
		// index is the child position from ChildClickListener, or 0 from GroupClickListener.
		// Nothing happens without a map fragment.
		Fragment mapFragment = FragmentUtils.findFragmentByTag(this, "mapFragment");
		
		if(mapFragment != null && mapFragment.isAdded())
		{
			((MapFragment) mapFragment).refreshMarkers(index);
		}
	}

	/**
	 * Load next InterstitialAd ad
	 * 
	 */
	final void loadNextAd() 
	{
		Log.d(TAG, "===Loading next ad===");
		
		// Specify the AdUnitId from string resource
		interstitialAd = createInterstitialAd();

		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

	}

	/**
	 * A new InterstitialAd for each load; AdEventListener reloads after a close or a failure.
	 */
	private InterstitialAd createInterstitialAd() 
	{
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		// Set AdListener for the InterstitialAd.
		interstitialAd.setAdListener(new AdEventListener(this));

		return interstitialAd;
	}

	/**
	 * Display InterstitialAd ad if it has been loaded
	 * 
	 * @return true if the ad was shown
	 */
	private boolean showInterstitialAd() 
	{
		boolean show = false;
		
		// Returns false without showing anything while the ad is still loading.
		if(interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
			show = true;
		}
		
		return show;
	}
	
	/**
	 * Load the banner ad
	 */
	private void loadBannerAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Group order matters: index 2, History, gets the favorites labels in loadLocationHistory.
	 * This must run before the adapter is built.
	 */
	private void initNavigationMenu() {
		groups = new ArrayList();
		childItems = new HashMap();

		NavItem item = new NavItem();
		item.setTitle("Main Screen");
		groups.add(item);

		item = new NavItem();
		item.setTitle("Favorites");
		groups.add(item);

		item = new NavItem();
		item.setTitle("History");
		groups.add(item);

		// Load all locations in history list
		loadLocationHistory();
	}

	/**
	 * Starts the mocking after checking permissions, the mock location
	 * setting and the location mode
	 */
	private void startMockService()
	{
        // Checks run in order: permission, mock location, then location mode. Each failure shows
        // its own prompt. The settings screens return through onActivityResult, which calls this
        // again.
        if(PermissionUtils.hasLocationPermission(this,4)) {
			if (isMockLocationEnabled())
			{
				if (isLocationEnabled())
				{
					// Persisted flag read in onCreate to set up the map fragment and the menu.
					prefs.edit().putBoolean("KEY_IS_SERVICE_STARTED", true).apply();
					showNotification();
					// Item 0 is start and item 1 is stop, as in onCreateOptionsMenu. optionsMenu
					// must already exist.
					optionsMenu.getItem(0).setEnabled(false);
					optionsMenu.getItem(1).setEnabled(true);

					// Refresh the current marker
					refreshMap();

					// Reload all locations in history list
					loadLocationHistory();

					showInterstitialAd();
				}
				else
				{
					showLocationSettingsDialog();
				}
			}
			else
			{
				showMessageDialog(getString(R.string.mock_enable_title),
						getString(R.string.mock_enable_msg));
			}
		} else {
			PermissionUtils.requestLocationPermission(4,
					this);
		}
	}

	private void refreshMap() {

		Fragment mapFragment = FragmentUtils.findFragmentByTag(this, "mapFragment");

		if (mapFragment != null && mapFragment.isAdded()) {
			((MapFragment) mapFragment).saveFavorite();
		}
	}

	/**
	 * Tests the location mode. Location off or battery saving mode (API 19+), or
	 * no or network only providers (older APIs), count as not enabled; errors
	 * count as enabled.
	 * 
	 * @return true/false
	 */
	private boolean isLocationEnabled() {
		boolean off = false;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				int locationMode = Settings.Secure.getInt(this.getContentResolver(),
						Settings.Secure.LOCATION_MODE);

				off = (locationMode == Settings.Secure.LOCATION_MODE_OFF
						|| locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
			} else {

				String locationProviders = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

				// Before KitKat the mode is off when no providers, or exactly "network", are
				// allowed. A null value throws and counts as enabled.
				off = locationProviders.isEmpty() || locationProviders.equals(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			off = false;
		}

		return !off;
	}

	final void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	/**
	 * Shown when neither permission may be asked again; OK and CANCEL go to
	 * PermissionSettingsListener and PermissionWarningListener.
	 */
	private void showPermissionDeniedDialog()
	{
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage("Preference of permission(s) are Never ask again. "
						+ "Please allow all permissions from Permissions section of app settings.")
				.setPositiveButton("OK", new PermissionSettingsListener(this))
				.setNegativeButton("CANCEL", new PermissionWarningListener(this))
				.show();
	}

	/**
	 * Its button opens developer settings for a result, so returning re-runs startMockService.
	 */
	void showMessageDialog(String title, String msg)
	{
		new android.support.v7.app.AlertDialog.Builder(this).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(this.getString(R.string.developer_settings)
						, new DeveloperSettingsResultListener(this))
				.show();
	}

	/**
	 * This method loads from db & Populates favorites in history list
	 */
	public void loadLocationHistory() {
		// Cleared first so that repeated loads do not duplicate labels. After an exception the
		// list may be partial and the adapter is not notified.
		locationNames.clear();

		try {

			ArrayList locHistory = locationStore.getLocationsByMode(AppConstants.MODE_FAVORITES);

			for (int i = 0; i < locHistory.size(); i++) {
				LocationRecord locationRecord = (LocationRecord) locHistory
						.get(i);
				locationNames.add(locationRecord.getLabel());
			}

			// The History group receives the labels of MODE_FAVORITES records.
			childItems.put(groups.get(2), locationNames);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}
	}

	public void showLocationSettingsDialog()
	{
		// Settings returns through REQUEST_LOCATION_SETTINGS; Cancel goes to CancelDialogListener.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("GPS settings");

		// Setting Dialog Message
		alertDialog.setMessage("Please set your location mode to GPS/Device only or High Accuracy. Otherwise application will not work properly. Then Stop and Start it again.");

		// On pressing the Settings button
		alertDialog.setPositiveButton("Settings"
						, new LocationSettingsResultListener(this));

		// On pressing the Cancel button
		alertDialog.setNegativeButton("Cancel"
				, new CancelDialogListener(this));

		// Showing Alert Dialog
		alertDialog.show();
	}

	/**
	 * Tells if mock location is enabled under developer settings
	 * 
	 * @return
	 */
	public boolean isMockLocationEnabled() {
		
		boolean isMockLocation = false;
		
		try {
			// if marshmallow
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				// On Marshmallow onwards we can not check Mock
				// locations. So in this case on Marshmallow (or later devices)
				// we check if the current app is listed in Apps for Select mock
				// location app in
				// settings to check if it was set by the user.
				AppOpsManager opsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
				// checkOp is called with this uid and a literal package name. A mismatch throws
				// and is caught, giving false.
				isMockLocation = (opsManager.checkOp(
						AppOpsManager.OPSTR_MOCK_LOCATION,
						android.os.Process.myUid(), "com.valnonix.mockfakelocation") == AppOpsManager.MODE_ALLOWED);

			} else {
				// Hint: This will not work in Marshmallow+, so check is done
				// above for those platform versions. "mock_location" is the value of
				// Settings.Secure.MOCK_LOCATION, which newer SDKs no longer hold.
				isMockLocation = !Settings.Secure.getString(this.getContentResolver(),
						"mock_location").equals("0");
			}

		} catch (Exception e) {

		}

		return isMockLocation;
	}

	/**
	 * Show detailed notification on Android.
	 */
	public void showNotification()
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.stat_sys_gps_on)
        .setContentTitle("Fake GPS is running")
        .setOngoing(true)
        .setContentText("Click here to change gps setting");
		builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
		
		Intent intent = new Intent(this, NavigationViewActivity.class);
		// Tapping reopens this activity; FLAG_UPDATE_CURRENT updates an existing PendingIntent for
		// request 0 instead of adding one.
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		Notification notification = builder.build();
		// notificationManager is set in onResume, so this must run after it.
		notificationManager.notify(notificationId, notification);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from any of the three settings screens re-runs the full start checks.
		if (requestCode == REQUEST_LOCATION_SETTINGS) {
			startMockService();
		} else if (requestCode == REQUEST_SETTINGS_RETURN) {
			startMockService();
		} else if (requestCode == REQUEST_DEV_SETTINGS) {
			startMockService();
		}
	}

	/**
	 * Avoid having multiple onBackPressed(s) and using flag instead
	 */
	@Override
	public void onBackPressed() 
	{
		// If back stack count is 1 then show a toast on first press
		// & close on second press
		if (FragmentUtils.getBackStackCount(this) == 1) 
		{
			// A count of 1 means only the map fragment's transaction is left.
			if(exitPending)
			{
				finish();
			}
			else
			{
				exitPending = true;
				Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT)
						.show();
				// Reset flag after 2 secs.
				new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
			}
		} 
		else 
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_view);

		// Get locationStore instance
        DbManager.initialize(this);
		// DbManager is initialized before the DAO is created.
		locationStore = new LocationDao();
		prefs = getSharedPreferences("FAKE_GPS_PREFS", MODE_PRIVATE);
		// Restores whether mocking was running; the flag is passed to the new map fragment and
		// sets the menu state.
		serviceStarted = prefs.getBoolean("KEY_IS_SERVICE_STARTED", false);

		ActionBar actionBar = getSupportActionBar();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationList = (ExpandableListView) findViewById(R.id.navigationmenu);
		adView = (AdView) findViewById(R.id.ad_view);
		drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);

			ActionBarDrawerToggle drawerToggle = new DrawerToggle(this
					, this
					, drawerLayout
					, R.string.fake_gps
					, R.string.main_screen);
			drawerToggle.setDrawerIndicatorEnabled(true);
			drawerLayout.setDrawerListener(drawerToggle);
			drawerToggle.syncState();
		}

		// Initialize Navigation menu group
		initNavigationMenu();

		// Create adapter for Navigation list & assign it to ListView
		adapter = new DrawerAdapter(this, groups, childItems, navigationList);
		navigationList.setAdapter(adapter);
		navigationList.setOnChildClickListener(new ChildClickListener(this));
		navigationList.setOnGroupClickListener(new GroupClickListener(this));

		// Add MapFragment to Activity
		FragmentUtils.addMapFragment(this, serviceStarted);

		// Load the interstitial ad
		loadNextAd();
		
		// Load the banner ad
		loadBannerAd();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_main_activity, menu);
		optionsMenu = menu;

		// While running, item 0 (start) is disabled and item 1 (stop) enabled.
		if (serviceStarted) {
			optionsMenu.getItem(0).setEnabled(false);
		}

		optionsMenu.getItem(1).setEnabled(serviceStarted);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() 
	{

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			toggleDrawer();
			break;
		case R.id.menu_item_start:
			startMockService();
			break;
		// Clears the notification and the persisted flag, then stops the map fragment.
		// notificationManager stays null until onResume runs.
		case R.id.menu_item_stop: // for fake location
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
			prefs.edit().putBoolean("KEY_IS_SERVICE_STARTED", false).apply();
			optionsMenu.getItem(0).setEnabled(true);
			item.setEnabled(false);

			Fragment mapFragment = FragmentUtils.findFragmentByTag(this, "mapFragment");

			if (mapFragment != null && mapFragment.isAdded())
			{
				((MapFragment) mapFragment).stopMocking();
			}
			break;
		case R.id.menu_item_rate_us:
			AppLinks.rateUs(this);
			break;
		case R.id.menu_item_share:
			AppLinks.share(this);
			break;
		case R.id.menu_item_feedback:
			AppLinks.feedback(this);
			break;
		case R.id.menu_item_dev_settings:
			// Plain startActivity: returning from here does not re-run startMockService.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			startActivity(intent);
			break;
		case R.id.menu_item_help:
			AppLinks.help(this);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {

		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	/**
	 * Handle the result of requested permission
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode)
		{
		case 4: // location permission request
			// Both fine and coarse location must be granted, in the order they were requested.
			if (grantResults.length == 2
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				startMockService();
			} else {

				// still denied but permission never ask checked, start settings
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
						&& !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					showPermissionDeniedDialog();
				}
				else
				{
					Toast.makeText(this, "Please grant permission to function this application properly."
							, Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		// Fetched here; showNotification and the stop item depend on onResume having run.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (adView != null) {
			adView.resume();
		}
	}

}
