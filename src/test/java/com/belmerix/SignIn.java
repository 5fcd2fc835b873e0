package com.belmerix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.belmerix.gp920beta.LoginOrRegisterActivity;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.receiver.BGMReceiver;
import com.belmerix.receiver.NetworkReceiver;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.meterPair.MeterPairActivity;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Signing in the way a person does, from the launcher: phone, terms, SMS code, welcome back; MainActivity. */
public final class SignIn {
    private SignIn() {
    }

    /** In a fresh install, registers the Taiwanese number (0 + nine digits) on the stand-in and signs in with it. */
    public static Activity main(String number) throws Exception {
        return main("TW", "886", number, number.substring(1));
    }

    /** The same in another country: its ISO code and dial code, the number as typed and as the backend keeps it. */
    public static Activity main(String iso2, String dial, String number, String national) throws Exception {
        freshProcess();
        server.StubBackend.start();
        server.StubBackend.addAccount(dial, national, number, "Chen Hui", "F", "19800520", "2");
        return main(enter(iso2, dial, number, national, true));
    }

    /** In a fresh install, a new Taiwanese number signs up: name, about-you, "not now" to pairing; the MainActivity it reaches. */
    public static Activity signUp(String number) throws Exception {
        freshProcess();
        server.StubBackend.start();
        return main(enter("TW", "886", number, number.substring(1), false));
    }

    private static Activity main(Activity reached) {
        if (!(reached instanceof MainActivity)) throw new AssertionError("sign-in ended on " + (reached == null ? null : Screens.describe(reached)));
        return reached;
    }

    /** Signs in with a Taiwanese number (as typed) that the stand-in already knows; MainActivity. */
    public static Activity again(String number) throws Exception {
        return main(attempt(number));
    }

    /** Signs in, in another country, with a number the stand-in already knows; the screen the sign-in ends on. */
    public static Activity again(String iso2, String dial, String number, String national) throws Exception {
        return enter(iso2, dial, number, national, true);
    }

    /** The same, for a sign-in that may stop on the way (a deleted account's code screen); the screen it ends on. */
    public static Activity attempt(String number) throws Exception {
        return enter("TW", "886", number, number.substring(1), true);
    }

    private static Activity enter(String iso2, String dial, String number, String national, boolean known) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.online(app);
        Screens.firebase(app);
        // Firebase hands a fresh install its push token through the messaging service, once
        if (!app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).contains(app.getString(R.string.notification_token))) {
            Robolectric.setupService(com.belmerix.service.MyFCMService.class).onNewToken("token-" + number);
        }
        // screens the last steps asked for and nobody opened are gone with the task the icon replaces
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        Activity a = awaitScreen(Screens.launch(app), Welcome2ndActivity.class);
        if (!(a instanceof Welcome2ndActivity)) throw new AssertionError("the launcher led to " + Screens.describe(a));
        Screens.answerPermissions(a, true);
        Spinner countries = a.findViewById(R.id.spinnerIntlPhoneEditCountrySelect);
        for (int i = 0; i < countries.getCount() && !iso2.equals("TW"); i++) {
            if (((Country) countries.getItemAtPosition(i)).getIso2().equals(iso2)) countries.setSelection(i);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays out the choice
        ((EditText) a.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText(number);
        CompoundButton age = a.findViewById(R.id.checkBoxWelcome2ndGDPR);
        // the age box shows only for a country with an age limit: a person ticks it where it shows
        if (!iso2.equals("TW") && age.isShown() && !age.isChecked()) Screens.click(age);
        Screens.click(a.findViewById(R.id.btnWelcome2ndContinue));
        a = await(a);
        Screens.click(a.findViewById(R.id.btnTermsAndConditionsAgree));
        Activity v = null;
        for (int i = 0; i < 300 && v == null; i++) {
            Screens.tap(a.getString(R.string.ok));
            dropOldSessionLaunchers();
            Activity s = Screens.next(a, Duration.ofMillis(100));
            if (s instanceof UniversalVerifyCodeActivity) v = s;
            else if (s == null) Thread.sleep(100);
        }
        if (v == null) throw new AssertionError("no code screen after " + Screens.describe(a));
        ((EditText) v.findViewById(R.id.editUniversalVerifyCode)).setText(server.StubBackend.lastCode(national, dial));
        Screens.click(v.findViewById(R.id.btnUniversalVerifyCodeNext));
        Activity n = v;
        // a new account's MainActivity opens the schedule screen at once: that one is left for the caller
        for (int hop = 0; hop < 8 && !(n instanceof MainActivity); hop++) {
            dropOldSessionLaunchers();
            Activity next = await(n);
            if (next == null) break;
            n = next;
            if (n instanceof LoginOrRegisterActivity) {
                // the name screen's layout listener asks for a new frame on every frame
                ShadowChoreographer.setPaused(!known);
                Screens.click(n.findViewById(R.id.btn_continue));
            } else if (n.findViewById(R.id.btnEnterNameRegister) != null) {
                // a person sees the screen before typing: with frames paused, only time passing draws it
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                ((EditText) n.findViewById(R.id.editEnterNameYourName)).setText("Lin Mei");
                Screens.click(n.findViewById(R.id.btnEnterNameRegister));
                // the tap removed the name screen's layout listener: frames may come by themselves again
                ShadowChoreographer.setPaused(false);
            } else if (n.findViewById(R.id.tell_us_done) != null) {
                Screens.click(n.findViewById(R.id.tell_us_female));
                Screens.click(n.findViewById(R.id.tell_us_your_birthday));
                android.app.DatePickerDialog birthday = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
                birthday.updateDate(1980, 4, 20);
                Screens.click(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
                Screens.click(n.findViewById(R.id.tell_us_your_diabetes_type));
                Screens.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(2));
                // a list takes the tap once its row has shown as pressed; the person taps on after the dialog closes
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                Screens.click(n.findViewById(R.id.tell_us_done));
            } else if (n instanceof MeterPairActivity) {
                ShadowChoreographer.setPaused(false);
                Screens.click(n.findViewById(R.id.textMeterPairFooter));
            }
        }
        return n instanceof MainActivity ? Screens.settled(n) : n;
    }

    /**
     * A fresh process of a fresh install: the app's singletons (kept by the JVM that runs every test class) let go
     * of the last test's databases and account, and the application's database managers open this test's files.
     */
    public static void freshProcess() throws Exception {
        GP920Application app = (GP920Application) RuntimeEnvironment.getApplication();
        forget();
        // what GP920Application.onCreate does in a new process
        java.lang.reflect.Field db = GP920Application.class.getDeclaredField("databaseManager");
        db.setAccessible(true);
        db.set(null, com.belmerix.database.DatabaseManager.getInstance(app, com.belmerix.executor.AppExecutors.getInstance()));
        ((com.belmerix.gp920beta.database.SQLiteDatabaseManager) com.belmerix.gp920beta.database.SQLiteDatabaseManager.getInstance())
                .init(app, app.getResourceService());
        com.belmerix.utils.BroadcastMessageManager.getInstance();
        com.belmerix.receiver.BGMReceiver.getInstance(app);
        com.belmerix.receiver.NetworkReceiver.getInstance(app);
        // the last test's threads may have read the account and country from its database before this one opened
        Screens.forget(com.belmerix.gp920beta.authorization.AccountStatus.class, com.belmerix.gp920beta.utilities.Profile.class,
                com.belmerix.utils.CountryConfig.class);
    }

    /** The app's singletons let go of this test's databases, account and files, as when the process ends. */
    public static void forget() throws Exception {
        // the receivers the application registered end with the process: the next one registers them once
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper r : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (r.broadcastReceiver instanceof NetworkReceiver || r.broadcastReceiver instanceof BGMReceiver) app.unregisterReceiver(r.broadcastReceiver);
        }
        diskWorkDone();
        com.belmerix.database.GP920Database.getInstance(RuntimeEnvironment.getApplication()).destroyInstance();
        Screens.forget(com.belmerix.gp920beta.database.DatabaseHelper.class,
                com.belmerix.database.DatabaseManager.class, com.belmerix.gp920beta.database.dao.MeasurePlanDAO.class,
                com.belmerix.gp920beta.database.dao.ConnectionsDAO.class, com.belmerix.gp920beta.database.dao.NoteInfoDAO.class,
                com.belmerix.gp920beta.database.dao.UnitDAO.class, com.belmerix.gp920beta.database.dao.NoteOptionDAO.class,
                com.belmerix.gp920beta.authorization.AccountStatus.class, com.belmerix.gp920beta.utilities.Profile.class,
                com.belmerix.utils.CountryConfig.class, com.belmerix.ble.scan.BluetoothScanner.class,
                // these keep the application they were made with: broadcasts would reach the last test's screens
                com.belmerix.gp920beta.networks.NetworkController.class, com.belmerix.receiver.NetworkReceiver.class,
                com.belmerix.receiver.BGMReceiver.class, org.greenrobot.eventbus.EventBus.class,
                com.belmerix.utils.BroadcastMessageManager.class);
        // FileProvider keeps each authority's roots, built from the last test's data folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Screens.noScreensYet();
    }

    /**
     * The database work still queued ends (the message queue built at the start reads its entry): Room cannot close a
     * database that another thread is opening.
     */
    public static void diskWorkDone() throws InterruptedException {
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        com.belmerix.executor.AppExecutors.getInstance().diskIO().execute(drained::countDown);
        drained.await(10, TimeUnit.SECONDS);
    }

    /**
     * Forgets launchers that screens of the session before asked for (a logout or a deletion leaves several): on a
     * phone they open in the task the launcher icon then replaces.
     */
    private static void dropOldSessionLaunchers() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() != null
                && app.peekNextStartedActivity().getComponent().getClassName().equals(LauncherScreenActivity.class.getName())) {
            app.getNextStartedActivity();
        }
    }

    /** The next screen the activity starts, waiting up to 30 s (of real time: the backend answers in it) or null. */
    public static Activity await(Activity from) throws Exception {
        Activity next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            next = Screens.next(from, Duration.ofMillis(100));
            if (next == null) Thread.sleep(100);
        }
        if (next != null && (next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // the new task replaces the old one: Android destroys all its activities
            Screens.endAllBut(next);
        }
        return next;
    }

    /** Follows the screens the app opens from this one until one of the given kind shows; that screen, or the last one. */
    public static Activity awaitScreen(Activity from, Class<? extends Activity> kind) throws Exception {
        Activity a = from;
        for (int hop = 0; hop < 5 && !kind.isInstance(a); hop++) {
            Activity next = await(a);
            if (next == null) break;
            a = next;
        }
        return a;
    }
}
