/*
 * Walks through the app's first screens under Robolectric, starting from the launcher icon. It
 * allows every permission request and prints each screen's class and visible texts until no new
 * screen appears.
 */
package com.belmerix;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The README's start command: starts the app from its launcher icon and prints each screen it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        server.StubBackend.start();
        Activity screen = Screens.launch(RuntimeEnvironment.getApplication());
        // At most ten screens, each given up to 10 s to start the next one.
        for (int i = 0; screen != null && i < 10; i++) {
            String[] asked = Screens.answerPermissions(screen, true);
            if (asked != null) System.out.println("PERMISSION " + String.join(", ", asked) + ": allowed");
            System.out.println("SCREEN " + Screens.describe(screen));
            screen = Screens.next(screen, Duration.ofSeconds(10));
        }
    }
}
