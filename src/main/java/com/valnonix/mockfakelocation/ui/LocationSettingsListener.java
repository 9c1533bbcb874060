/*
 * Dialog button handler that opens the system location source settings from the held activity with
 * startActivity, so no result comes back; which button was pressed is not checked.
 */
package com.valnonix.mockfakelocation.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Listener for the location settings
 * 
 *
 */
final class LocationSettingsListener implements DialogInterface.OnClickListener {
	final Activity activity;

	LocationSettingsListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		this.activity.startActivity(callGPSSettingIntent);
	}
}
