/*
 * Wraps the runtime location permission check and request, both keyed on request code 4.
 * hasLocationPermission reports whether fine and coarse are both granted;
 * requestLocationPermission asks for them directly, or first shows an indefinite snackbar whose OK
 * action asks when a rationale should be shown. Below Android M neither method touches the
 * permission APIs.
 */
package com.valnonix.mockfakelocation.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valnonix.mockfakelocation.R;

public class PermissionUtils {

    /**
     * Handle action for requested permission
     *
     * @param requestCode
     * @param activity
     */
    public static void requestLocationPermission(int requestCode, final Activity activity) {
        // Below M nothing is asked, since permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only code 4 is handled; any other code does nothing.
            switch (requestCode) {
                case 4:
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        // No rationale flag for either permission means a first request or "never
                        // ask again"; both go to the system dialog, and the activity's result
                        // handler tells them apart.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                            ActivityCompat.requestPermissions(activity
                                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                                    , 4);
                        } else {

                            // The snackbar needs a drawer_layout view in the activity's layout.
                            Snackbar.make(activity.findViewById(R.id.drawer_layout),
                                    activity.getString(R.string.location_permission_logic),
                                    Snackbar.LENGTH_INDEFINITE)
                                    .setAction(activity.getString(R.string.ok),
                                            new LocationPermissionListener(activity)).show();
                        }

                    }
                    break;

            }

        }
    }

    /**
     * Handle check permission. Below Android M permissions count as granted.
     *
     * @param requestCode
     * @param activity
     */
    public static boolean hasLocationPermission(Activity activity, int requestCode) {
        // Starts true so that below M the answer is granted.
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case 4:
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        permission = false;
                    }
                    break;
                // Any code other than 4 reports not granted on M and later.
                default:
                    permission = false;
                    break;

            }

        }
        return permission;
    }
}
