/*
 * Runnable that sets the owning activity's exitPending field back to false each time it runs.
 */
package com.valnonix.mockfakelocation.view;

class ResetFlagRunnable implements Runnable {
    final NavigationViewActivity activity;

    ResetFlagRunnable(NavigationViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.exitPending = false;
    }
}
