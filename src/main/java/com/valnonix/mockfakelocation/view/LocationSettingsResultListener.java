/*
 * Dialog button handler that opens location source settings for a result under
 * REQUEST_LOCATION_SETTINGS; on return onActivityResult calls startMockService, which rechecks the
 * location mode.
 */
package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsResultListener implements DialogInterface.OnClickListener
{
	final NavigationViewActivity activity;
	
	LocationSettingsResultListener(NavigationViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Intent callGPSSettingIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(callGPSSettingIntent, this.activity.REQUEST_LOCATION_SETTINGS);
	}
}
