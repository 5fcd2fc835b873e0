/*
 * Drives meter pairing through the app's screens under Robolectric, against StubBackend and
 * GlucoseMeter objects that MeterNearby puts in Bluetooth range. Most tests sign in a random
 * number and reach the pairing screen with pairingScreen. They then place a meter, list the scan
 * results with search and connect with pick. Afterwards they check the meter store, the backend's
 * binding, the meter's own owner and the dialogs shown. Setup starts the backend and resets the
 * app's singletons before each test. Teardown clears the BLE manager's static instance so that the
 * next test builds its own.
 */
package com.belmerix.meter;

import static com.belmerix.meter.MeterNearby.digits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.MeterUploadCallback;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.meterPair.MeterPairActivity;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;
import com.belmerix.ui.module.verifyOriginalPhoneNumber.VerifyOriginalPhoneNumberActivity;
import com.belmerix.utils.MeterStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import meter.GlucoseMeter;
import server.Meters;
import server.StubBackend;

/** Pairing a stand-in meter from the pairing screen the Me tab's "+" opens. */
@RunWith(RobolectricTestRunner.class)
public class MeterPairTest {
    /**
     * Upper bound for each Screens.await and Screens.follow wait; the first test allows its
     * pairing 60 s instead.
     */
    static final Duration WAIT = Duration.ofSeconds(20);
    private Application app;

    @Before
    public void freshInstallOnline() throws Exception {
        StubBackend.start();
        // Kept in a field because the DAO in the first test and the config strings in the third
        // both need this test's application.
        app = RuntimeEnvironment.getApplication();
        // a new install in a new process: the app's singletons start empty, on this install's files
        SignIn.freshProcess();
        // Robolectric does not create the manifest's providers, so Firebase is started by hand for
        // the fresh process.
        Screens.firebase(app);
        Screens.online(app);
    }

    @After
    public void forgetBleManager() throws Exception {
        // a process-wide singleton bound to this test's application
        Field f = BelmerixBleManager.class.getDeclaredField("belmerixBleManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void aPairedMeterIsStoredAndBoundToTheAccount() throws Exception {
        // Serial is "GM782A" and four random digits, for example "GM782A0417". meter.name() is the
        // text the scan list offers and the key MeterDAO stores the meter under.
        GlucoseMeter meter = new GlucoseMeter("GM782A" + digits(4), "GM782");
        Activity pair = pairingScreen("090" + digits(7));
        long uid = Profile.getInstance(app).getUid();
        // Placed after the pairing screen is open, but before search, so the advertisement is
        // among the scan results when the scan starts.
        MeterNearby.place(meter, "C0:11:22:33:44:55");

        pick(search(pair), meter.name());
        // Null means no new screen was started within 60 s.
        Activity main = Screens.follow(pair, Duration.ofSeconds(60));

        assertNotNull("pairing never finished", main);
        assertEquals(MainActivity.class, main.getClass());
        MeterInfo stored = new MeterDAO(app).getMeter(meter.name());
        assertEquals("GM782", stored.getMeterModel());
        assertEquals("GM700SB", stored.getName());
        assertEquals("1.00", stored.getFirmwareVersion());
        // The binding is checked on both sides: the backend's record for the serial and the UID
        // the meter itself now holds.
        assertEquals(uid, Meters.boundUid(meter.name()));
        assertEquals(uid, meter.ownerUid());
    }

    @Test
    public void aMeterBoundToAnotherAccountMovesThatAccountOntoThisNumberAfterTheOwnersCode() throws Exception {
        String owner = "090" + digits(7);
        // substring(1) drops the leading 0, so "0901234567" is registered as "901234567".
        long ownerUid = StubBackend.addAccount("886", owner.substring(1), owner, "Wang Fang", "F", "19700101", "2");
        // The meter and the backend both name the owner account, so this account's pairing meets a
        // meter already bound elsewhere.
        GlucoseMeter meter = new GlucoseMeter("GM782A" + digits(4), "GM782").boundTo(ownerUid);
        Meters.bind(meter.name(), ownerUid);
        String mine = "090" + digits(7);
        Activity pair = pairingScreen(mine);
        MeterNearby.place(meter, "C0:11:22:33:44:66");

        pick(search(pair), meter.name());
        String moveTitle = pair.getString(R.string.move_account);
        // await polls showing until it returns a dialog or WAIT runs out, and yields null on
        // time-out.
        Dialog move = Screens.await(WAIT, () -> showing(moveTitle));
        assertNotNull("no move offered", move);
        Screens.click(((androidx.appcompat.app.AlertDialog) move).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity verifyOwner = Screens.follow(pair, WAIT);
        assertEquals(VerifyOriginalPhoneNumberActivity.class, verifyOwner.getClass());

        ((EditText) verifyOwner.findViewById(R.id.editPhoneNumber)).setText(owner);
        Screens.click(verifyOwner.findViewById(R.id.btnNext));
        Activity code = Screens.follow(verifyOwner, WAIT);
        assertEquals(UniversalVerifyCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.editUniversalVerifyCode)).setText(StubBackend.lastCode(owner.substring(1), "886"));
        Screens.click(code.findViewById(R.id.btnUniversalVerifyCodeNext));
        String sure = code.getString(R.string.sure_move_account);
        Dialog last = Screens.await(WAIT, () -> showing(sure));
        assertNotNull("no final check", last);
        Screens.click(last.getWindow().getDecorView(), sure);
        String relogin = code.getString(R.string.please_re_login_get_info);
        Dialog done = Screens.await(WAIT, () -> showing(relogin));
        assertNotNull("the move did not succeed", done);

        // After the move, this number signs in to the owner's account and the meter stays bound to
        // that same account.
        assertEquals("this number now signs in to the meter's account", ownerUid, Meters.uidOf("886", mine.substring(1)));
        assertEquals(ownerUid, Meters.boundUid(meter.name()));
        // "Re login": signed out to the welcome screen, then this number signs in, in the same process
        Screens.click(done.getWindow().getDecorView(), code.getString(R.string.re_login));
        Activity welcome = SignIn.awaitScreen(code, Welcome2ndActivity.class);
        assertEquals(Screens.describe(welcome), Welcome2ndActivity.class, welcome.getClass());
        // SignIn.again(mine) signs in anew in this process; its profile must carry the owner's
        // uid.
        assertEquals(ownerUid, (long) Profile.getInstance(SignIn.again(mine)).getUid());
    }

    @Test
    public void aBindTheBackendRefusesKeepsTheMeterKeyOfTheLastSync() throws Exception {
        String owner = "090" + digits(7);
        long ownerUid = StubBackend.addAccount("886", owner.substring(1), owner, "Wang Fang", "F", "19700101", "2");
        String theirs = "GM782A" + digits(4);
        // This meter is bound to the other account; the bind attempted below is for this serial.
        Meters.bind(theirs, ownerUid);
        String mine = "090" + digits(7);
        long uid = StubBackend.addAccount("886", mine.substring(1), mine, "Chen Hui", "F", "19800520", "2");
        // A second, random meter bound to this account gives the sign-in a meter key to sync.
        Meters.bind("GM782A" + digits(4), uid);
        SignIn.again(mine);
        ConfigurationService config = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        String section = app.getString(com.belmerix.gp920beta.R.string.config_section_profile);
        String name = app.getString(com.belmerix.gp920beta.R.string.config_name_profile_meter_key);
        // Mapping an empty config value to null keeps await polling until the sign-in has written
        // a key.
        String synced = Screens.await(WAIT, () -> config.getConfig(section, name, "").isEmpty() ? null : config.getConfig(section, name, ""));
        assertNotNull("the sign-in never synced the meter key", synced);
        AtomicBoolean failed = new AtomicBoolean();

        // the backend refuses the bind of a meter bound to another account, and sends no key with it
        NetworkController.getInstance().meterUpload(theirs, MeterStatus.BIND.getIndex(), 886, String.valueOf(uid), new MeterUploadCallback.Listener() {
            @Override public void onSuccess(String meterSn) { }
            @Override public void onMeterUnbind(String meterSN) { }
            @Override public void onFail() { failed.set(true); }
        });

        // The ternary turns false into null, so await keeps waiting until onFail has run.
        assertNotNull("the refusal never reached the listener", Screens.await(WAIT, () -> failed.get() ? true : null));
        // The key after the refused bind must equal the one synced at sign-in.
        assertEquals(synced, config.getConfig(section, name, ""));
    }

    @Test
    public void aDeviceWhoseNameIsNoMeterModelIsNotOffered() throws Exception {
        Activity pair = pairingScreen("090" + digits(7));
        GlucoseMeter meter = new GlucoseMeter("GM782A" + digits(4), "GM782");
        MeterNearby.place(meter, "C0:11:22:33:44:77");
        // Another device whose serial starts "HRM200A" and whose model is "HRM20".
        MeterNearby.place(new GlucoseMeter("HRM200A" + digits(4), "HRM20"), "C0:11:22:33:44:88");
        // A device named just "GM78", shorter than a full serial, with model GM782.
        MeterNearby.place(new GlucoseMeter("GM78", "GM782"), "C0:11:22:33:44:99");

        ListView names = search(pair);

        // Of the three devices placed, the list must hold exactly one entry, the first meter.
        assertEquals(1, names.getCount());
        assertEquals(meter.name(), names.getItemAtPosition(0));
    }

    @Test
    public void theNotOwnerMessageStaysWhenThePhoneIsTurned() throws Exception {
        // the meter holds another phone's UID, which the backend never heard of: it drops the link when this one writes its UID
        GlucoseMeter meter = new GlucoseMeter("GM782A" + digits(4), "GM782").boundTo(Long.parseLong("7" + digits(6)));
        Activity pair = pairingScreen("090" + digits(7));
        // digits(2) gives two decimal digits, which also form a valid hex octet for the address.
        MeterNearby.place(meter, "C0:11:22:33:44:" + digits(2));
        pick(search(pair), meter.name());
        String notOwner = pair.getString(R.string.not_meter_owner);
        assertNotNull("no not-owner message", Screens.await(WAIT, () -> showing(notOwner)));

        // The dialog must be shown again by the recreated screen, not just left over from the old
        // one.
        Activity turned = Screens.recreate(pair);
        Dialog again = Screens.await(WAIT, () -> showing(notOwner));
        assertNotNull("the message is gone after the turn", again);
        // Tapping OK must close the dialog.
        assertTrue(Screens.click(again.getWindow().getDecorView(), turned.getString(R.string.ok)));
        assertFalse(again.isShowing());
    }

    /** The dialog in front when it shows this text, else null. */
    static Dialog showing(String text) {
        // Only the latest dialog is checked; an older one still showing underneath is not seen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text) ? d : null;
    }

    /** Taps search, answering the permission prompts as a person does; the names the scan offers. */
    public static ListView search(Activity pair) throws Exception {
        // Holds the last permission request seen; a tap that asks for nothing new ends the loop.
        Object asked = null;
        // At most three taps, each of which may ask for another permission. For example, a first
        // tap asks for A and it is granted, a second asks for B and it is granted, and a third
        // finds B again and stops. If the first tap asks for nothing, null equals null and the
        // loop stops at once.
        for (int i = 0; i < 3; i++) {
            org.junit.Assert.assertTrue("Search shows with its word", Screens.click(pair.getWindow().getDecorView(), pair.getString(R.string.pair_search)));
            // The main looper is run so that the tap's permission request is recorded before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Object now = shadowOf(pair).getLastRequestedPermission();
            if (now == asked) break;
            asked = now;
            Screens.answerPermissions(pair, true);
        }
        // The device list is a DialogFragment tagged with the pairing activity's simple name; null
        // until both it and its dialog exist, for up to 10 s.
        return Screens.await(Duration.ofSeconds(10), () -> {
            DialogFragment list = (DialogFragment) ((FragmentActivity) pair).getSupportFragmentManager()
                    .findFragmentByTag(MeterPairActivity.class.getSimpleName());
            return list == null || list.getDialog() == null ? null : list.getDialog().<ListView>findViewById(R.id.listDialogMeterDevice);
        });
    }

    /** Picks the meter from the list and confirms connecting to it. */
    public static void pick(ListView names, String meterName) throws InterruptedException {
        // Matches on the adapter's item text, then taps the row view at the same index.
        for (int i = 0; i < names.getCount(); i++) {
            if (meterName.equals(names.getItemAtPosition(i))) {
                Screens.click(names.getChildAt(i));
                // a list takes a tap as an item click once the row's pressed state has shown (64 ms)
                Dialog confirm = Screens.await(Duration.ofSeconds(2),
                        () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
                assertNotNull("no question to connect to " + meterName, confirm);
                // The positive button of the confirmation dialog starts the connection.
                Screens.click(((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
                return;
            }
        }
        // Reached only when no listed name equals meterName.
        throw new AssertionError(meterName + " not offered");
    }

    /** Signs in from the launcher with a number the stand-in knows, then the "+" on the Me tab; the pairing screen. */
    public static Activity pairingScreen(String number) throws Exception {
        // The account is added to the backend first, so the sign-in that follows finds the number.
        StubBackend.addAccount("886", number.substring(1), number, "Chen Hui", "F", "19800520", "2");
        Activity main = SignIn.again(number);
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe));
        // The main looper runs 500 ms so the Me tab is laid out before its "+" is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // LoginOrRegister opens MainActivity again when a late download call reports back: drop such repeats
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.imgMeFragmentMeterAdd));
        // follow returns the next screen that the main screen starts, and the assertion requires
        // it to be the pairing screen.
        Activity pair = Screens.follow(main, WAIT);
        assertEquals(MeterPairActivity.class, pair.getClass());
        return pair;
    }
}
