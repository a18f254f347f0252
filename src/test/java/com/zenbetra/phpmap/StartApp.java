package com.zenbetra.phpmap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric plays the host. It starts the stub server, grants location, launches
 * the launcher entry named by -Dlaunch (SplashActivity by default) as the launcher does, waits out the
 * splash and prints each screen it reaches with its texts.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppHarness.startServer();
        System.out.println("Stub server: " + server.url());
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(AppHarness.app(), "com.zenbetra.phpmap." + System.getProperty("launch", "SplashActivity"));
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("== " + screen.getClass().getSimpleName() + ": "
                    + AppHarness.texts(screen.getWindow().getDecorView()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            next = shadowOf(screen).getNextStartedActivity();
        }
        server.stop();
    }
}
