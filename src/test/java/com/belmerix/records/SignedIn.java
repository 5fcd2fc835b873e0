package com.belmerix.records;

import android.app.Activity;
import android.content.Intent;

import com.belmerix.Screens;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/** The screens the readings tests start for a result. */
final class SignedIn {
    private SignedIn() {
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
            Screens.run(100);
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
}
