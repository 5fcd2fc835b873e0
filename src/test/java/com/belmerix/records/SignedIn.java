package com.belmerix.records;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerix.Screens;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/** Waiting for the screens the readings tests reach, and handing results back. */
final class SignedIn {
    private SignedIn() {
    }

    /**
     * The screen of the given class that the app starts next, waiting up to 15 s; the started intents of every
     * screen share one queue, so those of other screens are passed over.
     */
    static Activity await(Activity from, Class<? extends Activity> expected) throws Exception {
        for (int i = 0; i < 150; i++) {
            Intent started;
            while ((started = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(expected.getName())) {
                    return Screens.start(started);
                }
            }
            idle(100);
        }
        return null;
    }

    /** Lets background work and the main looper run for the given time. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The activity the screen started last (as startActivityForResult does), run; null when none. */
    static Started started(Activity from, String what, long waitMs) throws Exception {
        for (long t = 0; t <= waitMs; t += 100) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r;
            // the started intents of every screen share one queue: skip those of other screens
            while ((r = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
                Intent i = r.intent;
                boolean match = i.getComponent() != null ? i.getComponent().getClassName().endsWith(what) : what.equals(i.getAction());
                if (match) return new Started(from, r, i.getComponent() == null ? null : Screens.start(i));
            }
            idle(100);
        }
        return null;
    }

    /** A screen started for a result, and the way its result goes back to the one that started it. */
    static final class Started {
        final Activity parent;
        final org.robolectric.shadows.ShadowActivity.IntentForResult request;
        final Activity activity;

        Started(Activity parent, org.robolectric.shadows.ShadowActivity.IntentForResult request, Activity activity) {
            this.parent = parent;
            this.request = request;
            this.activity = activity;
        }

        /** Hands the finished screen's result to the one that asked for it, as Android does. */
        void returnResult() {
            org.robolectric.shadows.ShadowActivity child = Shadows.shadowOf(activity);
            Shadows.shadowOf(parent).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
            ShadowLooper.idleMainLooper();
        }
    }

    /** Every text in the view tree, shown or not, in order. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
