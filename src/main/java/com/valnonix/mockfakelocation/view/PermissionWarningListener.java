/*
 * Dialog button listener that, whatever button index it receives, shows a short toast over the
 * owning activity urging the user to grant permission.
 */
package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;
import android.widget.Toast;

class PermissionWarningListener implements DialogInterface.OnClickListener {
    final NavigationViewActivity activity;

    PermissionWarningListener(NavigationViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The activity is the toast's context.
        Toast.makeText(this.activity, "Please grant permission to function this application properly.", Toast.LENGTH_SHORT).show();
    }
}
