/*
 * Shows the splash layout, initialises the mobile ads SDK with the app id, then starts a
 * SplashDelayRunnable on a new thread; navigateToMain opens the home screen and closes the splash.
 */
package com.valnonix.mockfakelocation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.valnonix.mockfakelocation.R;

/**
 * This Activity will hold Splash Screen if required.
 *
 */
public class SplashActivity extends Activity {

    /**
     * TAG for class
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Run SplashDelayRunnable on a new thread
     * 
     */
    private void startDelayedNavigation() {
        Thread timerThread = new Thread(new SplashDelayRunnable(this));
        timerThread.start();
    }

    /**
     * Navigate to NavigationViewActivity (Home Screen)
     * 
     */
    final void navigateToMain() {
        // Skips navigation once the splash is finishing, for example when the user backed out
        // during the delay.
        if (!isFinishing()) {
            startActivity(new Intent(getBaseContext(), NavigationViewActivity.class));
            // Finishing removes the splash from the back stack, so back from the home screen does
            // not return here.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        startDelayedNavigation();
    }
}
