/*
 * Dialog button handler that opens developer settings with startActivityForResult under
 * REQUEST_DEV_SETTINGS, so returning to the activity reruns startMockService through
 * onActivityResult, which checks the mock location setting again.
 */
package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DeveloperSettingsResultListener implements DialogInterface.OnClickListener
{
	final NavigationViewActivity activity;
	
	DeveloperSettingsResultListener(NavigationViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
        Intent callDeveloperSettingIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        activity.startActivityForResult(callDeveloperSettingIntent, this.activity.REQUEST_DEV_SETTINGS);
	}
}
