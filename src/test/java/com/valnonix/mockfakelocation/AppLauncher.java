/*
 * Builds the splash activity and polls until it starts the next screen, then builds
 * NavigationViewActivity from that intent and runs pending main-looper work. It then draws the
 * window's decor view into a bitmap and writes the bitmap to disk as a PNG.
 */
package com.valnonix.mockfakelocation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valnonix.mockfakelocation.view.NavigationViewActivity;
import com.valnonix.mockfakelocation.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as the system does, under Robolectric, and writes a PNG of the main
 * screen. Run by the README's start command, kept out of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 100 times at 100 ms, about ten seconds in all, because the splash starts the
        // main screen later than its own setup.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        NavigationViewActivity main = Robolectric.buildActivity(NavigationViewActivity.class, next).setup().get();
        // Runs the queued main-looper tasks so the screen finishes setting up before it is drawn.
        ShadowLooper.idleMainLooper();

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png.getAbsolutePath());
    }
}
