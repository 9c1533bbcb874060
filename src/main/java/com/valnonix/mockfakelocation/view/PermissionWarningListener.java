package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;
import android.widget.Toast;

class PermissionWarningListener implements DialogInterface.OnClickListener {
    final NavigationViewActivity activity;

    PermissionWarningListener(NavigationViewActivity navigationviewactivity) {
        super();
        this.activity = navigationviewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Only shows a short reminder; nothing here asks for the permission again or checks it.
        Toast.makeText(this.activity, "Please grant permission to function this application properly.", Toast.LENGTH_SHORT).show();
    }
}
