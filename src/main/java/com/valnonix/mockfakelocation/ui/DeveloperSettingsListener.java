/*
 * Dialog button handler that opens the system developer settings screen from the held activity
 * with startActivity, so no result comes back; the dialog and the pressed button are ignored.
 */
package com.valnonix.mockfakelocation.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Listener for the developer settings
 * 
 *
 */
final class DeveloperSettingsListener implements DialogInterface.OnClickListener {
	final Activity activity;

	DeveloperSettingsListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        activity.startActivity(intent);
	}
}
