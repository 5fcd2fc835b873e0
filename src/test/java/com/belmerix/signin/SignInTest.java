package com.belmerix.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.belmerix.BuildConfig;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.LoginOrRegisterActivity;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.meterPair.MeterPairActivity;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.StubBackend;

/** Signing in and signing up with a phone number and the code the backend stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final Duration WAIT = Duration.ofSeconds(20);
    private Application app;

    @Before
    public void freshInstallOnline() throws Exception {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // each test is a new install in a new process: the app's own singletons, which outlive Robolectric's
        // reset, start empty and on this install's files; the system starts the manifest's FirebaseInitProvider
        SignIn.freshProcess();
        Screens.firebase(app);
        // what a phone in use has: a network with internet
        Screens.online(app);
    }

    /** Leaves no signed-in account behind for the tests that follow in this JVM. */
    @After
    public void processEnds() throws Exception {
        SignIn.forget();
    }

    @Test
    public void newNumberSignsUpAndReachesMeterPairing() throws Exception {
        Activity verify = toCodeScreen("US", "2015550148", "2015550148");
        typeCode(verify, StubBackend.lastCode("2015550148", "1"));
        Activity welcome = Screens.follow(verify, WAIT);
        assertEquals(LoginOrRegisterActivity.class, welcome.getClass());

        // EnterNameActivity's global-layout listener sets new layout params on every layout pass, so each
        // frame asks for the next; Robolectric's self-advancing frames would run that forever.
        ShadowChoreographer.setPaused(true);
        Screens.click(welcome.findViewById(R.id.btn_continue));
        Activity name = Screens.follow(welcome, WAIT);
        // a person sees the screen before typing: with frames paused, only time passing draws it
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((EditText) name.findViewById(R.id.editEnterNameYourName)).setText("Lin Mei");
        Screens.click(name.findViewById(R.id.btnEnterNameRegister));
        // the tap removed the name screen's layout listener: frames may come by themselves again
        ShadowChoreographer.setPaused(false);

        Activity about = Screens.follow(name, WAIT);
        Screens.click(about.findViewById(R.id.tell_us_female));
        Screens.click(about.findViewById(R.id.tell_us_your_birthday));
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1980, 4, 20);
        Screens.click(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.click(about.findViewById(R.id.tell_us_your_diabetes_type));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(2));
        // a list takes the tap once its row has shown as pressed; the person taps on after the dialog closes
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Screens.click(about.findViewById(R.id.tell_us_done));

        Activity pair = Screens.follow(about, WAIT);
        assertNotNull("no screen after registering", pair);
        assertEquals(MeterPairActivity.class, pair.getClass());
        Profile profile = Profile.getInstance(app);
        assertTrue("the uid the stand-in gave is kept", profile.getUid() != null && profile.getUid() > 0);
        assertEquals("Lin Mei", profile.getName());
        // the analytics client is told who signed up: the uid is its distinct id and the registration is queued under it
        String uid = String.valueOf(profile.getUid());
        assertEquals(uid, MixpanelAPI.getInstance(app, BuildConfig.MIXPANEL_TOKEN, false).getDistinctId());
        String registered = Screens.await(WAIT, () -> queued("events", "\"Register Success\""));
        assertNotNull("no registration queued for the analytics service", registered);
        assertEquals(uid, new JSONObject(registered).getJSONObject("properties").getString("distinct_id"));
    }

    @Test
    public void knownNumberSignsInStoresTheTokenAndOpensMain() throws Exception {
        StubBackend.addAccount("886", "912000111", "0912000111", "Chen Wei", "M", "19750301", "2");
        Activity verify = toCodeScreen("TW", "0912000111", "912000111");
        typeCode(verify, StubBackend.lastCode("912000111", "886"));
        Activity welcome = Screens.follow(verify, WAIT);
        assertEquals(LoginOrRegisterActivity.class, welcome.getClass());
        assertTrue(Screens.describe(welcome), Screens.describe(welcome).contains("Chen Wei"));

        Screens.click(welcome.findViewById(R.id.btn_continue));
        Activity main = Screens.follow(welcome, WAIT);
        assertNotNull("the first sync never finished", main);
        assertEquals(MainActivity.class, main.getClass());
        AccountStatus.clearInstance();
        assertFalse("no token stored", AccountStatus.getInstance(app).getAccess_token().isEmpty());
        // the analytics client's person is the account, with its server and country set
        String person = Screens.await(WAIT, () -> queued("people", "$set"));
        assertNotNull("no person properties queued for the analytics service", person);
        JSONObject set = new JSONObject(person).getJSONObject("$set");
        assertEquals("TW", set.getString("國家"));
        assertEquals(String.valueOf(Profile.getInstance(app).getUid()), new JSONObject(person).getString("$distinct_id"));
    }

    @Test
    public void wrongCodeIsRefusedWithTheAppsError() throws Exception {
        Activity verify = toCodeScreen("TW", "0912000222", "912000222");
        String sent = StubBackend.lastCode("912000222", "886");
        Dialog before = ShadowDialog.getLatestDialog();
        typeCode(verify, String.format(Locale.ROOT, "%06d", (Integer.parseInt(sent) + 1) % 1_000_000));
        Dialog error = Screens.await(WAIT, () -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no error shown", error);
        assertTrue(Screens.texts(error.getWindow().getDecorView()).contains(verify.getString(R.string.error_code_1401)));
        assertNull(Screens.follow(verify, Duration.ofSeconds(1)));
    }

    /** The first record holding the text in a table (events, people) of the analytics client's queue; null when none is there yet. */
    private String queued(String table, String text) {
        java.io.File file = app.getDatabasePath("mixpanel");
        if (!file.exists()) return null;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT data FROM " + table, null)) {
            while (rows.moveToNext()) if (rows.getString(0).contains(text)) return rows.getString(0);
        } catch (android.database.sqlite.SQLiteException notYet) {
            // the client creates its tables on its own thread
        }
        return null;
    }

    /** Welcome → terms (agree, OK to the code dialog) → the code screen, for a number of the given country. */
    private Activity toCodeScreen(String iso2, String typed, String national) throws Exception {
        Activity first = Screens.next(Screens.launch(app), Duration.ofSeconds(10));
        assertEquals(Welcome2ndActivity.class, first.getClass());
        Screens.answerPermissions(first, true);
        Spinner countries = first.findViewById(R.id.spinnerIntlPhoneEditCountrySelect);
        for (int i = 0; i < countries.getCount(); i++) {
            if (((Country) countries.getItemAtPosition(i)).getIso2().equals(iso2)) countries.setSelection(i);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) first.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText(typed);
        if (!iso2.equals("TW")) Screens.click(first.findViewById(R.id.checkBoxWelcome2ndGDPR)); // the age box
        assertTrue("continue not enabled", first.findViewById(R.id.btnWelcome2ndContinue).isClickable());
        Screens.click(first.findViewById(R.id.btnWelcome2ndContinue));

        Activity terms = Screens.follow(first, WAIT);
        Screens.click(terms.findViewById(R.id.btnTermsAndConditionsAgree));
        Dialog send = Screens.await(WAIT, () -> ShadowDialog.getLatestDialog());
        assertTrue(Screens.click(send.getWindow().getDecorView(), terms.getString(R.string.ok)));
        Activity verify = Screens.follow(terms, WAIT);
        assertEquals(UniversalVerifyCodeActivity.class, verify.getClass());
        assertNotNull("no code sent to " + national, StubBackend.lastCode(national));
        return verify;
    }

    private static void typeCode(Activity verify, String code) {
        ((EditText) verify.findViewById(R.id.editUniversalVerifyCode)).setText(code);
        Screens.click(verify.findViewById(R.id.btnUniversalVerifyCodeNext));
    }
}
