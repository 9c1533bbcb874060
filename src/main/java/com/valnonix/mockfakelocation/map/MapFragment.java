/*
 * Keeps the camera centre as the working position: onCameraIdle first stores it in location,
 * onCameraMove then tracks it and updates the two labels, and saveFavorite and onPause act on it
 * while the delete bar acts on the tapped marker. onCreateView opens the database, shows a wait
 * dialog and requests the map; onMapReady wires this fragment as every map listener and then shows
 * the newest saved position. Saved records reach the map through refreshMarkers, which pairs each
 * drawn marker with its record in markers for the info window and deletion. Positions reach the
 * test provider through a delayed MockLocationTask.
 */
package com.valnonix.mockfakelocation.map;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveListener;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.valnonix.mockfakelocation.R;
import com.valnonix.mockfakelocation.cache.DbManager;
import com.valnonix.mockfakelocation.dao.LocationDao;
import com.valnonix.mockfakelocation.exception.DatabaseException;
import com.valnonix.mockfakelocation.model.LocationRecord;
import com.valnonix.mockfakelocation.ui.AppConstants;
import com.valnonix.mockfakelocation.ui.MarkerLocationMap;
import com.valnonix.mockfakelocation.ui.MockLocationListener;
import com.valnonix.mockfakelocation.ui.PermissionUtils;
import com.valnonix.mockfakelocation.view.NavigationViewActivity;

import java.util.ArrayList;

/**
 * Shows saved locations as markers and lets the user save or delete them. It sends the chosen
 * position to the gps test provider. Map-dependent work waits for onMapReady(GoogleMap), which arrives
 * asynchronously.
 */
public class MapFragment extends Fragment implements View.OnClickListener, OnCameraMoveStartedListener, OnCameraMoveCanceledListener, OnCameraMoveListener, OnCameraIdleListener, OnMapLoadedCallback, OnMarkerClickListener, OnMapClickListener, OnInfoWindowClickListener, OnMapReadyCallback {

    private static final String TAG = MapFragment.class.getName();
    private GoogleMap map;
    private static String serviceStartedKey = "isServiceStarted";
    /**
     * When true, onMapReady centres on the newest favorite, marks it and starts simulating it;
     * when false it only centres on the newest history record. Set from the arguments, cleared by
     * stopMocking.
     */
    private boolean serviceStarted;
    ProgressDialog progressDialog;
    TextView latitudeText;
    TextView longitudeText;
    String provider;
    LocationManager locationManager;
    private MockLocationListener mockListener;
    private ImageView deleteHistoryIcon;
    private ImageView favoriteHistoryIcon;
    /**
     * Last marker tapped, whether or not it has a record; the delete icon acts on it.
     */
    private Marker selectedMarker;
    private LocationDao dao;
    /**
     * Links markers drawn by refreshMarkers to their records; the info window and deletion look
     * records up here, and markers drawn elsewhere have no entry.
     */
    MarkerLocationMap markers;


    /**
     * Latest camera target; null until the first onCameraIdle, and the save paths that read it do
     * nothing while it is null.
     */
    LatLng location;
    private LinearLayout deleteLayout;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With no arguments serviceStarted keeps its default of false.
     */
    private void restoreState() {
        Bundle args = getArguments();
        if (args != null) {
            serviceStarted = args.getBoolean(serviceStartedKey);
        }
    }

    /**
     * Takes the last record of the list as the newest; with three favorites it reads index 2. An
     * empty or null list leaves the camera where it is.
     */
    private void showLastLocation() {
        ArrayList<LocationRecord> cacheLocations = null;
        if (serviceStarted) {
            cacheLocations = getLocations(AppConstants.MODE_FAVORITES);
        } else {
            cacheLocations = getLocations(AppConstants.MODE_HISTORY);
        }

        if (cacheLocations != null && cacheLocations.size() > 0) {
            LatLng location = new LatLng(cacheLocations.get(cacheLocations.size() - 1).getLatitude(), cacheLocations.get(cacheLocations.size() - 1).getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLng(location));

            // The untitled marker added here has no entry in markers, so the delete bar never
            // opens for it.
            if (serviceStarted) {
                map.addMarker(new MarkerOptions().position(location).title(""));
                simulateLocation(location.latitude, location.longitude);
            }
        }
    }

    /**
     * The flag travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MapFragment newInstance(boolean serviceStarted) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putBoolean(serviceStartedKey, serviceStarted);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dialog cannot be cancelled and is dismissed only in onMapLoaded().
     */
    private void initViews(View view) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The shared database is opened before the dao is made and before the map is requested.
        DbManager.initialize(getActivity());
        dao = new LocationDao();
        //Fetch google map
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        latitudeText = (TextView) view.findViewById(R.id.lat_tv);
        longitudeText = (TextView) view.findViewById(R.id.long_tv);
        deleteLayout = (LinearLayout) view.findViewById(R.id.del_fav_ll);
        deleteHistoryIcon = (ImageView) view.findViewById(R.id.delete_history_iv);
        favoriteHistoryIcon = (ImageView) view.findViewById(R.id.favorite_history_iv);

        markers = new MarkerLocationMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.map_fragment, container, false);
        initViews(root);
        restoreState();

        return root;
    }

    private LatLng toLatLng(double lat, double lon) {
        return new LatLng(lat, lon);
    }

    /**
     * Labels count favorites even for history records: with three favorites saved, the new record
     * is "Location 3" whatever its mode. Nothing is written while location is null;
     * DatabaseException needs its own catch because it is not an Exception.
     */
    private void saveCurrentLocation(int locationType) {
        try {
            if (location != null) {
                LocationRecord record = new LocationRecord();
                record.setLabel("Location " + getLocations(AppConstants.MODE_FAVORITES).size());
                record.setDescription("");
                record.setLatitude(location.latitude);
                record.setLongitude(location.longitude);
                record.setMode(locationType);
                dao.insert(record);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        } catch (DatabaseException ex) {
            Log.e("Exception", ex.toString());
        }
    }

    /**
     * Deletes the tapped marker's record, then renumbers the remaining favorites 0 to n-1:
     * deleting "Location 1" of 0, 1, 2 relabels the last one "Location 1". It then has the
     * activity reload its history and redraws markers without moving the camera. A marker with no
     * record makes location null and ends in the Exception clause, which only logs.
     */
    private void deleteLocation(Marker marker) {
        try {
            LocationRecord location = markers.get(marker);
            dao.delete(location.getId());
            marker.remove();

            // Renumber the remaining saved locations
            ArrayList<LocationRecord> records = dao.getLocationsByMode(AppConstants.MODE_FAVORITES);
            for (int i = 0; i < records.size(); i++) {
                records.get(i).setLabel("Location " + i);
                // Each row is written back matched on its own _id.
                dao.update(records.get(i), new String[]{"_id"}, new String[]{String.valueOf(records.get(i).getId())});
            }

            ((NavigationViewActivity) getActivity()).loadLocationHistory();
            refreshMarkers(0);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    private ArrayList<LocationRecord> getLocations(int type) {
        return dao.getLocationsByMode(type);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    /**
     * The labels change only after onCameraIdle() has stored a first position.
     */
    @Override
    public void onCameraMove() {
        Log.i(TAG, "onCameraMove");
        if (location != null) {
            location = map.getCameraPosition().target;

            // %s formats the double as its plain string, for example 48.85 as "48.85".
            latitudeText.setText(String.format("%s", location.latitude));
            longitudeText.setText(String.format("%s", location.longitude));
        }
    }

    @Override
    public void onCameraIdle() {
        Log.i(TAG, "onCameraIdle");
        // The first idle sets location, which turns on onCameraMove's label updates and the save
        // paths.
        if (map != null) {
            location = map.getCameraPosition().target;
        }
    }

    @Override
    public void onMapLoaded() {
        progressDialog.dismiss();
    }

    /**
     * Uses the current camera target: it is pushed to the test provider, drawn with the favorite
     * icon outside markers, and stored as a favorite. Before the first onCameraIdle it does
     * nothing.
     */
    public void saveFavorite() {
        if (location != null) {
            simulateLocation(location.latitude, location.longitude);
            LatLng point = new LatLng(location.latitude, location.longitude);
            map.addMarker(new MarkerOptions().position(point).title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place_favorite)));
            saveCurrentLocation(AppConstants.MODE_FAVORITES);
        }
    }


    public void dismissDeleteLayout() {
        hideDeleteLayout();
    }

    /**
     * Clearing the map removes every marker, but markers keeps its entries until refreshMarkers
     * clears it.
     */
    public void hideDeleteLayout() {
        deleteLayout.setVisibility(View.GONE);
        map.clear();
    }

    /**
     * Registers the gps test provider and pushes the given position to it shortly afterwards.
     */
    @TargetApi(17)
    public void simulateLocation(double latitude, double longitude) {
        provider = LocationManager.GPS_PROVIDER;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Request code 4 is also used in onMapReady. Without permission the listener is not
        // registered, but the provider is still added below.
        if (PermissionUtils.hasLocationPermission(getActivity(), 4)) {
            if (mockListener == null) {
                mockListener = new MockLocationListener(getActivity());
            }
            // Zero minimum time and distance deliver every update to mockListener, which is
            // created once and reused.
            locationManager.requestLocationUpdates(provider, 0, 0, mockListener);
        } else {
            PermissionUtils.requestLocationPermission(4, getActivity());
        }
        // The flags declare a provider that needs no network, satellite or cell, costs nothing,
        // and reports altitude, speed and bearing, at low power and fine accuracy.
        locationManager.addTestProvider(provider, false, false, false, false, true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        locationManager.setTestProviderEnabled(provider, true);
        // Handler() binds to the calling thread's Looper; after 200 ms the task reads provider and
        // locationManager from this fragment and sets the position.
        new Handler().postDelayed(new MockLocationTask(this, latitude, longitude), 200);
    }

    /**
     * Ends what simulateLocation started: the gps test provider, if one was added, is removed so
     * that fixes come from the device again, and its listener no longer gets updates.
     */
    public void stopMocking() {
        if (locationManager != null) {
            locationManager.removeTestProvider(provider);
            if (mockListener != null) {
                locationManager.removeUpdates(mockListener);
            }
        }
        serviceStarted = false;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Everything that touches map, including saveFavorite, hideDeleteLayout and
        // refreshMarkers, needs this call to have happened first.
        this.map = map;
        this.map.setOnCameraMoveStartedListener(this);
        this.map.setOnCameraIdleListener(this);
        this.map.setOnCameraMoveListener(this);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapClickListener(this);
        this.map.setOnCameraMoveCanceledListener(this);
        this.map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
        this.map.setOnInfoWindowClickListener(this);
        this.map.setOnMapLoadedCallback(this);

        // Icon clicks are wired only now, so deleting cannot reach map before it exists.
        deleteHistoryIcon.setOnClickListener(this);
        favoriteHistoryIcon.setOnClickListener(this);

        if (PermissionUtils.hasLocationPermission(getActivity(), 4)) {
            // The My Location layer is turned on only with permission; otherwise permission is
            // requested and the layer stays off.
            this.map.setMyLocationEnabled(true);
        } else {
            PermissionUtils.requestLocationPermission(4, getActivity());
        }

        this.map.getUiSettings().setZoomControlsEnabled(true);

        // Runs last, once every listener is in place.
        showLastLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;

        if (markers != null && markers.containsKey(marker)) {
            map.moveCamera(CameraUpdateFactory.newLatLng(toLatLng(markers.get(marker).getLatitude(), markers.get(marker).getLongitude())));
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // Returning false keeps the map's default reaction of centring on the marker and opening
        // its info window.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        deleteLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Redraws every favorite with its label and the history icon, refilling markers. index selects
     * the record to centre on and 0 means no camera move, so index must stay below the number of
     * favorites; refreshMarkers(2) centres on the third.
     */
    public void refreshMarkers(int index) {
        hideDeleteLayout();
        markers.clear();
        ArrayList<LocationRecord> records = getLocations(AppConstants.MODE_FAVORITES);

        // With no favorites the map stays cleared and markers empty.
        if (records == null || records.size() == 0)
            return;

        for (int i = 0; i < records.size(); i++) {
            LatLng point = new LatLng(records.get(i).getLatitude(), records.get(i).getLongitude());

            markers.put(map.addMarker(new MarkerOptions().position(point)
                            .title(records.get(i).getLabel()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_place_history)))
                    , records.get(i));
        }
        if (index != 0) {
            map.moveCamera(CameraUpdateFactory.newLatLng(toLatLng(records.get(index).getLatitude(), records.get(index).getLongitude())));
        }
    }

    @Override
    public void onClick(View view) {
        // The delete icon acts on selectedMarker; the favorite icon only hides the bar and shows a
        // toast.
        switch (view.getId()) {
            case R.id.delete_history_iv:
                deleteLocation(selectedMarker);
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.favorite_history_iv:
                deleteLayout.setVisibility(View.GONE);

                Toast.makeText(getActivity(), R.string.comimg_soon, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause stores the camera target as a history record, unless onCameraIdle never ran.
        saveCurrentLocation(AppConstants.MODE_HISTORY);
    }
}
