package com.belmerix.settings;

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

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.gp920beta.LoginOrRegisterActivity;
import com.belmerix.ui.module.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** What a person does on the way to the settings screens: sign in from the launcher, open the Me tab, wait, tap. */
public final class Steps {
    private Steps() {
    }

    /** Registers the Taiwanese number (0 + nine digits) on the stand-in backend and signs in from the launcher; MainActivity. */
    static Activity signIn(String number) throws Exception {
        return signIn("TW", "886", number, number.substring(1));
    }

    /** The same in another country: its ISO code and dial code, the number as typed and as the backend keeps it. */
    static Activity signIn(String iso2, String dial, String number, String national) throws Exception {
        return enter(iso2, dial, number, national, true);
    }

    /**
     * A new Taiwanese number signs up from the launcher: name, about-you, "not now" to pairing; the MainActivity
     * it reaches.
     */
    static Activity signUp(String number) throws Exception {
        return enter("TW", "886", number, number.substring(1), false);
    }

    private static Activity enter(String iso2, String dial, String number, String national, boolean known) throws Exception {
        freshProcess();
        server.StubBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.online(app);
        Screens.firebase(app);
        if (known) server.StubBackend.addAccount(dial, national, number, "Chen Hui", "F", "19800520", "2");

        Activity a = await(Screens.launch(app));
        android.widget.Spinner countries = a.findViewById(R.id.spinnerIntlPhoneEditCountrySelect);
        for (int i = 0; i < countries.getCount() && !iso2.equals("TW"); i++) {
            if (((com.belmerix.gp920beta.intlphoneinput.Country) countries.getItemAtPosition(i)).getIso2().equals(iso2)) countries.setSelection(i);
        }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the next frame lays out the choice
        ((EditText) a.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText(number);
        if (!iso2.equals("TW")) a.findViewById(R.id.checkBoxWelcome2ndGDPR).performClick(); // the age box
        a.findViewById(R.id.btnWelcome2ndContinue).performClick();
        a = await(a);
        a.findViewById(R.id.btnTermsAndConditionsAgree).performClick();
        Activity v = null;
        for (int i = 0; i < 150 && v == null; i++) {
            tap(a.getString(R.string.ok));
            v = Screens.next(a, Duration.ofMillis(100));
            Thread.sleep(100);
        }
        ((EditText) v.findViewById(R.id.editUniversalVerifyCode)).setText(server.StubBackend.lastCode(national, dial));
        v.findViewById(R.id.btnUniversalVerifyCodeNext).performClick();
        Activity n = v;
        // a new account's MainActivity opens the schedule screen at once: that one is left for the caller
        for (Activity next = v; next != null && !(n instanceof MainActivity); next = n instanceof MainActivity ? null : await(n)) {
            n = next;
            if (n instanceof LoginOrRegisterActivity) {
                // the name screen's layout listener asks for a new frame on every frame
                org.robolectric.shadows.ShadowChoreographer.setPaused(!known);
                n.findViewById(R.id.btn_continue).performClick();
            } else if (n.findViewById(R.id.btnEnterNameRegister) != null) {
                ((EditText) n.findViewById(R.id.editEnterNameYourName)).setText("Lin Mei");
                n.findViewById(R.id.btnEnterNameRegister).performClick();
            } else if (n.findViewById(R.id.tell_us_done) != null) {
                n.findViewById(R.id.tell_us_female).performClick();
                n.findViewById(R.id.tell_us_your_birthday).performClick();
                android.app.DatePickerDialog birthday = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
                birthday.updateDate(1980, 4, 20);
                birthday.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                n.findViewById(R.id.tell_us_your_diabetes_type).performClick();
                Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
                n.findViewById(R.id.tell_us_done).performClick();
            } else if (n instanceof com.belmerix.ui.module.meterPair.MeterPairActivity) {
                org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                n.findViewById(R.id.textMeterPairFooter).performClick();
            }
        }
        if (!(n instanceof MainActivity)) throw new AssertionError("sign-in ended on " + Screens.describe(n));
        return Screens.settled(n);
    }

    /**
     * A fresh process of a fresh install: the app's singletons (kept by the JVM that runs every test class) let go
     * of the last test's databases and account, and the application's database managers open this test's files.
     */
    public static void freshProcess() throws Exception {
        com.belmerix.GP920Application app = (com.belmerix.GP920Application) RuntimeEnvironment.getApplication();
        forget();
        // what GP920Application.onCreate does in a new process
        java.lang.reflect.Field db = com.belmerix.GP920Application.class.getDeclaredField("databaseManager");
        db.setAccessible(true);
        db.set(null, com.belmerix.database.DatabaseManager.getInstance(app, com.belmerix.executor.AppExecutors.getInstance()));
        ((com.belmerix.gp920beta.database.SQLiteDatabaseManager) com.belmerix.gp920beta.database.SQLiteDatabaseManager.getInstance())
                .init(app, app.getResourceService());
    }

    /** The app's singletons let go of this test's databases, account and files, as when the process ends. */
    static void forget() throws Exception {
        com.belmerix.database.GP920Database.getInstance(RuntimeEnvironment.getApplication()).destroyInstance();
        Screens.forget(com.belmerix.gp920beta.database.DatabaseHelper.class,
                com.belmerix.database.DatabaseManager.class, com.belmerix.gp920beta.database.dao.MeasurePlanDAO.class,
                com.belmerix.gp920beta.database.dao.ConnectionsDAO.class, com.belmerix.gp920beta.database.dao.NoteInfoDAO.class,
                com.belmerix.gp920beta.database.dao.UnitDAO.class, com.belmerix.gp920beta.database.dao.NoteOptionDAO.class,
                com.belmerix.gp920beta.authorization.AccountStatus.class, com.belmerix.gp920beta.utilities.Profile.class,
                com.belmerix.utils.CountryConfig.class);
        // FileProvider keeps each authority's roots, built from the last test's data folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Screens.noScreensYet();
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
        return d != null && d.isShowing() && click(d.getWindow().getDecorView(), text);
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
