package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final NavigationViewActivity activity;

    CancelDialogListener(NavigationViewActivity navigationviewactivity) {
        super();
        this.activity = navigationviewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int what) {
        // Cancelling rather than dismissing also fires any cancel listener set on the dialog.
        dialoginterface.cancel();
    }
}
