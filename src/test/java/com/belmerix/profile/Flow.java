package com.belmerix.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belmerix.Screens;
import com.belmerix.gp920beta.LoginOrRegisterActivity;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The way a person goes through the screens: sign in from the launcher, wait for screens, tap dialog buttons. */
final class Flow {
    private Flow() {
    }

    /** A Taiwanese mobile number no other test uses (the stand-in's accounts last as long as the JVM). */
    static String newNumber() {
        return String.format(java.util.Locale.ROOT, "09%08d", new java.util.Random().nextInt(100_000_000));
    }

    /** In a fresh install, registers a Taiwanese number (0 + nine digits) on the stand-in and signs in with it from the launcher; MainActivity. */
    static Activity signIn(String number) throws Exception {
        freshProcess();
        server.StubBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.online(app);
        Screens.firebase(app);
        server.StubBackend.addAccount("886", number.substring(1), number, "Chen Hui", "F", "19800520", "2");
        return signInAgain(number);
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
                // these keep the application they were made with: broadcasts would reach the last test's screens
                com.belmerix.gp920beta.networks.NetworkController.class, com.belmerix.receiver.NetworkReceiver.class,
                com.belmerix.receiver.BGMReceiver.class, org.greenrobot.eventbus.EventBus.class);
        Screens.noScreensYet();
        // what GP920Application.onCreate does in a new process
        java.lang.reflect.Field db = com.belmerix.GP920Application.class.getDeclaredField("databaseManager");
        db.setAccessible(true);
        db.set(null, com.belmerix.database.DatabaseManager.getInstance(app, com.belmerix.executor.AppExecutors.getInstance()));
        ((com.belmerix.gp920beta.database.SQLiteDatabaseManager) com.belmerix.gp920beta.database.SQLiteDatabaseManager.getInstance())
                .init(app, app.getResourceService());
        com.belmerix.receiver.BGMReceiver.getInstance(app);
        com.belmerix.receiver.NetworkReceiver.getInstance(app);
    }

    /** Signs in from the launcher with a number the stand-in knows; the screen the sign-in ends on. */
    static Activity signInAgain(String number) throws Exception {
        // screens the last steps asked for and nobody opened are gone with the task the icon replaces
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        Activity a = awaitScreen(Screens.launch(RuntimeEnvironment.getApplication()), Welcome2ndActivity.class);
        if (!(a instanceof Welcome2ndActivity)) throw new AssertionError("the launcher led to " + Screens.describe(a));
        ((EditText) a.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText(number);
        a.findViewById(R.id.btnWelcome2ndContinue).performClick();
        a = await(a);
        a.findViewById(R.id.btnTermsAndConditionsAgree).performClick();
        Activity v = null;
        for (int i = 0; i < 300 && v == null; i++) {
            tap(a.getString(R.string.ok));
            dropOldSessionLaunchers();
            Activity s = Screens.next(a, Duration.ofMillis(100));
            if (s instanceof UniversalVerifyCodeActivity) v = s;
            else if (s != null) System.out.println("signInAgain: also opened " + Screens.describe(s));
            else Thread.sleep(100);
        }
        ((EditText) v.findViewById(R.id.editUniversalVerifyCode)).setText(server.StubBackend.lastCode(number.substring(1)));
        v.findViewById(R.id.btnUniversalVerifyCodeNext).performClick();
        Activity n = v;
        for (int hop = 0; hop < 6 && !(n instanceof MainActivity); hop++) {
            dropOldSessionLaunchers();
            Activity next = await(n);
            if (next == null) break;
            n = next;
            // the welcome-back screen: Continue starts the first sync
            if (n instanceof LoginOrRegisterActivity) n.findViewById(R.id.btn_continue).performClick();
        }
        return Screens.settled(n);
    }

    /**
     * Forgets launchers that screens of the session before asked for (a logout or a deletion leaves several): on a
     * phone they open in the task the launcher icon then replaces.
     */
    private static void dropOldSessionLaunchers() {
        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() != null
                && app.peekNextStartedActivity().getComponent().getClassName().equals(LauncherScreenActivity.class.getName())) {
            app.getNextStartedActivity();
        }
    }

    /** The next screen the activity starts, waiting up to 30 s (of real time: the backend answers in it) or null. */
    static Activity await(Activity from) throws Exception {
        Activity next = null;
        for (int i = 0; i < 300 && next == null; i++) {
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

    /** Follows the screens the app opens from this one until one of the given kind shows; that screen, or the last one. */
    static Activity awaitScreen(Activity from, Class<? extends Activity> kind) throws Exception {
        Activity a = from;
        for (int hop = 0; hop < 5 && !kind.isInstance(a); hop++) {
            Activity next = await(a);
            if (next == null) break;
            a = next;
        }
        return a;
    }

    /** Taps the button with this text on the dialog in front, if one shows; whether it did. */
    static boolean tap(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || !click(d.getWindow().getDecorView(), text)) return false;
        // the dialog hands the tap to its listener through the main looper
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** From MainActivity: the Me tab, then the profile's settings icon; MyProfileActivity. */
    static Activity myProfile(Activity main) throws Exception {
        Screens.meTab(main).findViewById(R.id.imgMeFragmentMyProfileSetting).performClick();
        return await(main);
    }

    /** Taps the list row that shows this text (the row, not the label, takes the tap). */
    static void clickRow(Activity activity, String text) {
        View label = find(activity.getWindow().getDecorView(), text);
        if (label == null) throw new AssertionError("no row " + text);
        View v = label;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the field key by key, as a person does (input filters judge each key). */
    static void type(EditText field, String text) {
        field.getText().clear();
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** A view of the dialog in front. */
    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the button with this text on the dialog in front once one shows it (up to 15 s); whether it did. */
    static boolean tapWhenShown(String text) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            if (tap(text)) return true;
            Screens.idle(100);
        }
        return false;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the shown views under v. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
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
