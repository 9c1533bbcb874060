/*
 * Checks with Robolectric that the splash shows the app name as its only content, then, after its
 * delay, opens the navigation screen and finishes itself.
 */
package com.valnonix.mockfakelocation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valnonix.mockfakelocation.AppTest;
import com.valnonix.mockfakelocation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenAfterItsDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.app_name), ((TextView) shadowOf(splash).getContentView()).getText().toString());

        Intent next = null;
        // Waits up to 100 sleeps of 100 ms, about ten seconds, for a started activity; if none
        // comes, next stays null and the check below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertEquals(NavigationViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
