/*
 * Dialog button listener that cancels the dialog whose button was pressed, whatever button index
 * it receives.
 */
package com.valnonix.mockfakelocation.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final NavigationViewActivity activity;

    CancelDialogListener(NavigationViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // cancel() dismisses the dialog and also notifies its cancel listener, if one is set.
        dialog.cancel();
    }
}
