/*
 * Click handler, used as the OK action of the permission snackbar, that asks the system for fine
 * and coarse location permissions together under request code 4, the code the activity's
 * permission result callback handles.
 */
package com.valnonix.mockfakelocation.ui;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Listener that requests the location permissions
 * 
 *
 */
final class LocationPermissionListener implements View.OnClickListener {
	final Activity activity;

	LocationPermissionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityCompat
				.requestPermissions(this.activity
						, new String[]{Manifest.permission.ACCESS_FINE_LOCATION
								, Manifest.permission.ACCESS_COARSE_LOCATION}
						, 4);
	}
}
