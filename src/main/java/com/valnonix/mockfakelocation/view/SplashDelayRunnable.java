package com.valnonix.mockfakelocation.view;

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Keep the splash screen up for a moment before moving on
        if (!this.activity.isFinishing())
            try {
                // Blocks the running thread for 3000 ms; the finishing check is not repeated after
                // the wait.
                Thread.sleep(3000);
                this.activity.navigateToMain();
            } catch (InterruptedException e) {
                // If interrupted, the next screen is never opened.
                e.printStackTrace();
            }
    }
}
