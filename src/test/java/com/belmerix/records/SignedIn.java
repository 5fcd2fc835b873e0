package com.belmerix.records;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerix.Screens;
import com.belmerix.gp920beta.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Reaches a signed-in MainActivity through the real screens: launcher, phone, terms, SMS code. */
final class SignedIn {
    private SignedIn() {
    }

    /** Registers the number on the stand-in backend and signs in with it from the launcher; MainActivity. */
    static Activity main(String number) throws Exception {
        freshProcess();
        server.StubBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.online(app);
        // Firebase hands a fresh install its push token through the messaging service
        org.robolectric.Robolectric.setupService(com.belmerix.service.MyFCMService.class).onNewToken("token-" + number);
        server.StubBackend.addAccount("886", number.substring(1), number, "Chen Hui", "F", "19800520", "2");

        Activity a = await(Screens.launch(app));
        if (!(a instanceof com.belmerix.gp920beta.Welcome2ndActivity)) throw new AssertionError(Screens.describe(a));
        ((EditText) a.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText(number);
        a.findViewById(R.id.btnWelcome2ndContinue).performClick();
        a = await(a);
        a.findViewById(R.id.btnTermsAndConditionsAgree).performClick();
        Activity v = null;
        for (int i = 0; i < 150 && v == null; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) click(d.getWindow().getDecorView(), a.getString(R.string.ok));
            v = Screens.next(a, Duration.ofMillis(100));
            Thread.sleep(100);
        }
        if (v == null) throw new AssertionError("no code screen after " + Screens.describe(a));
        ((EditText) v.findViewById(R.id.editUniversalVerifyCode)).setText(server.StubBackend.lastCode(number.substring(1)));
        v.findViewById(R.id.btnUniversalVerifyCodeNext).performClick();
        Activity n = v;
        while (n != null && !(n instanceof com.belmerix.ui.module.main.MainActivity)) {
            if (n instanceof com.belmerix.gp920beta.LoginOrRegisterActivity) n.findViewById(R.id.btn_continue).performClick();
            n = await(n);
        }
        return n == null ? null : Screens.settled(n);
    }

    /**
     * A fresh process of a fresh install: the app's singletons (kept by the JVM that runs every test class) let go
     * of the last test's databases and account, and the application's database managers open this test's files.
     */
    static void freshProcess() throws Exception {
        com.belmerix.GP920Application app = (com.belmerix.GP920Application) RuntimeEnvironment.getApplication();
        com.belmerix.database.GP920Database.getInstance(app).destroyInstance();
        Screens.forget(com.belmerix.gp920beta.database.DatabaseHelper.class,
                com.belmerix.database.DatabaseManager.class, com.belmerix.gp920beta.database.dao.MeasurePlanDAO.class,
                com.belmerix.gp920beta.database.dao.ConnectionsDAO.class, com.belmerix.gp920beta.database.dao.NoteInfoDAO.class,
                com.belmerix.gp920beta.database.dao.UnitDAO.class, com.belmerix.gp920beta.database.dao.NoteOptionDAO.class,
                com.belmerix.gp920beta.authorization.AccountStatus.class, com.belmerix.gp920beta.utilities.Profile.class,
                com.belmerix.utils.CountryConfig.class, com.belmerix.ble.scan.BluetoothScanner.class);
        Screens.noScreensYet();
        // what GP920Application.onCreate does in a new process
        java.lang.reflect.Field db = com.belmerix.GP920Application.class.getDeclaredField("databaseManager");
        db.setAccessible(true);
        db.set(null, com.belmerix.database.DatabaseManager.getInstance(app, com.belmerix.executor.AppExecutors.getInstance()));
        ((com.belmerix.gp920beta.database.SQLiteDatabaseManager) com.belmerix.gp920beta.database.SQLiteDatabaseManager.getInstance())
                .init(app, app.getResourceService());
    }

    /** The next screen the activity starts, waiting up to 15 s while the app talks to the backend. */
    static Activity await(Activity from) throws Exception {
        Activity n = null;
        for (int i = 0; i < 150 && n == null; i++) {
            n = Screens.next(from, Duration.ofMillis(100));
            if (n == null) Thread.sleep(100);
        }
        return n;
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

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
