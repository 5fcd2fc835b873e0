package com.belmerix.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belmerix.Screens;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a person does on the settings screens: wait for the next screen, tap a dialog's button. */
public final class Steps {
    private Steps() {
    }

    /** The next screen the activity starts, waiting up to 15 s while the app talks to the backend. */
    static Activity await(Activity from) throws Exception {
        Activity next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            next = Screens.next(from, Duration.ofMillis(100));
            if (next == null) Thread.sleep(100);
        }
        if (next != null && (next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !from.isDestroyed()) {
            // the new task replaces the old one: Android destroys its activities
            Instrumentation i = InstrumentationRegistry.getInstrumentation();
            i.callActivityOnPause(from);
            i.callActivityOnStop(from);
            i.callActivityOnDestroy(from);
        }
        return next;
    }

    /** Taps the view with this text on the dialog in front, if one shows; whether it did. */
    static boolean tap(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screens.click(d.getWindow().getDecorView(), text);
    }
}
