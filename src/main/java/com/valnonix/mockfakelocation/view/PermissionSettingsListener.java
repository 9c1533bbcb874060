/*
 * Serves as the OK action of the dialog shown once location permission has been refused for good.
 * It sends the user to this app's system settings page, started for a result that the activity
 * then handles.
 */
package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class PermissionSettingsListener implements DialogInterface.OnClickListener
{
	final NavigationViewActivity activity;
	
	PermissionSettingsListener(NavigationViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Opens this app's page in the system settings; the result returns under
		// REQUEST_SETTINGS_RETURN, which re-runs startMockService.
		Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(appSettingsIntent, this.activity.REQUEST_SETTINGS_RETURN);
	}
}
