/*
 * Tests a meter's readings going into the logbook and up to the backend, and a new install
 * downloading from the backend. Other sync tests also reuse it as a helper: they hold an instance
 * and call freshInstallOnline, forgetBleManager, synced, meter and reading on it. Upload tests
 * build a GlucoseMeter whose readings lie two days back, pair it through synced, and compare the
 * logbook with the backend's list for the signed-in uid. Download tests create a stub account,
 * push clinic readings to it, sign in again and read the logbook. rows binds every adapter
 * position into a fresh view holder, so values follow the adapter's data rather than what is laid
 * out on screen.
 */
package com.belmerix.sync;

import static com.belmerix.meter.MeterNearby.digits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.SyncListCallback;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.meter.MeterNearby;
import com.belmerix.meter.MeterPairTest;
import com.belmerix.ui.module.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import meter.GlucoseMeter;
import meter.Reading;
import server.Pushes;
import server.Readings;
import server.StubBackend;

/** A meter's readings synced into the logbook and up to the backend; readings on the backend downloaded into a new install. */
@RunWith(RobolectricTestRunner.class)
public class MeterSyncTest {
    /**
     * Shared with the other sync tests as their polling limit.
     */
    static final Duration WAIT = Duration.ofSeconds(30);
    /**
     * Fixed when the instance is built; two days back keeps the readings in the past and inside a
     * 7-day window, which OverviewTest relies on.
     */
    private final LocalDate day = LocalDate.now().minusDays(2);
    private Application app;

    @Before
    public void freshInstallOnline() throws Exception {
        new MeterPairTest().freshInstallOnline();
        // Taken after the pairing setup so that it is this test's application.
        app = RuntimeEnvironment.getApplication();
        // these keep the application of the test before: its broadcasts would reach that test's screens (the fresh
        // process has registered the receivers on this one, once)
        Screens.forget(com.belmerix.gp920beta.networks.NetworkController.class, org.greenrobot.eventbus.EventBus.class,
                com.belmerix.gp920beta.utilities.EntriesAlgorithm.class);
    }

    @After
    public void forgetBleManager() throws Exception {
        new MeterPairTest().forgetBleManager();
    }

    @Test
    public void aMetersReadingsReachTheLogbookAndTheBackend() throws Exception {
        // Three readings at 07:30, 12:45 and 21:05 on the same day.
        GlucoseMeter meter = meter().measure(reading(7, 30, 112)).measure(reading(12, 45, 186)).measure(reading(21, 5, 95));
        Activity main = synced(meter, 3);
        long uid = Profile.getInstance(app).getUid();

        // Copying into a TreeSet compares the values without regard to the order the logbook binds
        // them.
        assertEquals(Set.of("112", "186", "95"), new TreeSet<>(logbookValues(main)));
        Set<String> kept = new TreeSet<>();
        // Each backend entry carries its data under "fields": sn is the meter name, time is
        // yyyyMMddHHmmss, and result is the value.
        for (JsonElement r : JsonParser.parseString(Readings.of(uid)).getAsJsonArray()) {
            JsonObject f = r.getAsJsonObject().getAsJsonObject("fields");
            assertEquals(meter.name(), f.get("sn").getAsString());
            kept.add(f.get("time").getAsString() + " " + f.get("result").getAsString());
        }
        // LocalDate.toString is yyyy-MM-dd, so dropping the dashes gives yyyyMMdd; the 07:30
        // reading then matches that day followed by 073000.
        String d = day.toString().replace("-", "");
        assertEquals(Set.of(d + "073000 112", d + "124500 186", d + "210500 95"), kept);
    }

    @Test
    public void readingsOnTheBackendAreDownloadedIntoAnEmptyInstall() throws Exception {
        // A fresh 10-digit number starting 090, so each run signs up a new account; the second
        // argument below drops its leading 0.
        String number = "090" + digits(7);
        long uid = StubBackend.addAccount("886", number.substring(1), number, "Lin Mei", "F", "19750101", "2");
        // the three sections of last month (days 1-10, 11-20, 21 to its end) and this month's first day
        LocalDate last = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        // withDayOfMonth(1).minusMonths(1) gives the first of last month, which also works across
        // a year boundary; days 3, 15 and 24 fall one in each section, and every month has a 24th.
        LocalDate[] days = {last.withDayOfMonth(3), last.withDayOfMonth(15), last.withDayOfMonth(24), LocalDate.now().withDayOfMonth(1)};
        // Paired with days by index: 131 goes on the 3rd, and 120 on this month's first day.
        int[] values = {131, 157, 142, 120};
        for (int i = 0; i < days.length; i++) {
            // Each reading is pushed at 08:00 of its day, in the same yyyyMMddHHmmss form the
            // backend returns.
            Pushes.clinicReading(uid, days[i].toString().replace("-", "") + "080000", "Asia/Taipei", values[i], "POCT0001");
        }

        Activity main = SignIn.again(number);
        // Only waits for four rows; the set equality below checks which values they are.
        Screens.await(WAIT, () -> logbookValues(main).size() >= 4 ? true : null);

        assertEquals(Set.of("120", "131", "142", "157"), new TreeSet<>(logbookValues(main)));
    }

    @Test
    public void aSyncListWithNothingOlderToDownloadIsReportedAsASuccessOnly() throws Exception {
        String number = "090" + digits(7);
        long uid = StubBackend.addAccount("886", number.substring(1), number, "Lin Mei", "F", "19750101", "2");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // A single reading on this month's first day makes this month the oldest the account has,
        // so the months asked for below hold nothing.
        Pushes.clinicReading(uid, first.toString().replace("-", "") + "080000", "Asia/Taipei", 120, "POCT0001");
        SignIn.again(number);
        // The synchronized list lets the listener add entries while the await lambdas read the
        // list.
        List<String> told = Collections.synchronizedList(new ArrayList<>());

        // as the logbook's "show more" asks: the months before the oldest one it holds, of which the backend has none
        NetworkController.getInstance().syncList(String.valueOf(uid), false, new ArrayList<>(List.of(first.toString().replace("-", "").substring(0, 6))), true,
                new SyncListCallback.Listener() {
                    @Override public void onSuccess() { told.add("success"); }
                    @Override public void onFail() { told.add("fail"); }
                    @Override public void onSectionDataEmpty() { told.add("empty"); }
                });

        // Waits for the first report only.
        assertNotNull("the sync list never reported", Screens.await(WAIT, () -> told.isEmpty() ? null : true));
        // Gives two more seconds for any second report; the await's result is ignored on purpose.
        Screens.await(Duration.ofSeconds(2), () -> told.size() > 1 ? true : null);
        // Exactly one "success" must have arrived, so an extra "empty" or "fail" also fails the
        // test.
        assertEquals(List.of("success"), new ArrayList<>(told));
    }

    @Test
    public void theFirstSyncKeepsTheGlucoseArticleRuleVersion() throws Exception {
        // Taiwan uses the glucose article rules: the first sync asks for them and keeps the version the backend sends
        SignIn.main("090" + digits(7));
        // "NONE" is the default the config returns while nothing is stored, so the lambda stays
        // null until a real version is written.
        String version = Screens.await(WAIT, () -> {
            String v = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                    app.getString(R.string.config_section_profile), app.getString(R.string.config_name_profile_glucose_article_rule_version), "NONE");
            return "NONE".equals(v) ? null : v;
        });
        assertNotNull("the glucose article rule version was never stored", version);
    }

    /** Pairs the meter from the Me tab's "+"; back on MainActivity, waits until its readings are on the backend. */
    Activity synced(GlucoseMeter meter, int readings) throws Exception {
        // Each call signs up a new account with a random number; the uid is read only after that.
        Activity pair = MeterPairTest.pairingScreen("090" + digits(7));
        long uid = Profile.getInstance(app).getUid();
        MeterNearby.place(meter, "C0:11:22:33:44:" + digits(2));
        MeterPairTest.pick(MeterPairTest.search(pair), meter.name());
        // follow returns the screen the pairing flow ends on, which must be MainActivity.
        Activity main = Screens.follow(pair, Duration.ofSeconds(60));
        assertEquals(MainActivity.class, main.getClass());
        // Waits until the backend holds exactly readings entries; a different count keeps polling
        // until the 60 seconds run out and await returns null.
        assertNotNull("the readings never reached the backend", Screens.await(Duration.ofSeconds(60),
                () -> JsonParser.parseString(Readings.of(uid)).getAsJsonArray().size() == readings ? true : null));
        assertNotNull("the logbook showed " + logbookValues(main), Screens.await(WAIT, () -> logbookValues(main).size() == readings ? true : null));
        return main;
    }

    /** The values the logbook tab's entries show, row by row as the list binds them. */
    public static List<String> logbookValues(Activity main) {
        List<String> values = new ArrayList<>();
        // The cast is safe here, because rows keeps only views that contain tv_record_value.
        for (View row : rows(main)) values.add(((TextView) row.findViewById(R.id.tv_record_value)).getText().toString());
        return values;
    }

    /** The logbook tab's entry rows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(Activity main) {
        // Clicks the logbook tab on every call so the list exists, then idles the main looper so
        // the tab switch and its binding run.
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycler_fragment_dairy_readings);
        List<View> rows = new ArrayList<>();
        // With a missing list or adapter, the loop never runs and rows is empty.
        RecyclerView.Adapter a = list == null ? null : list.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Creating and binding a holder for every position reaches items that are not laid out
            // on screen; views of other types without a value text are skipped.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (h.itemView.findViewById(R.id.tv_record_value) != null) rows.add(h.itemView);
        }
        return rows;
    }

    /**
     * Returns the first row whose shown value equals value, or null when none does.
     */
    static View row(Activity main, String value) {
        for (View row : rows(main)) {
            if (value.contentEquals(((TextView) row.findViewById(R.id.tv_record_value)).getText())) return row;
        }
        return null;
    }

    /**
     * Returns the first entry that is flagged deleted with a matching result string; a reading
     * that is only present, or absent, gives null.
     */
    static JsonObject deletedOnBackend(long uid, String result) {
        for (JsonElement r : JsonParser.parseString(Readings.of(uid)).getAsJsonArray()) {
            JsonObject o = r.getAsJsonObject();
            if (o.get("deleted").getAsBoolean() && o.getAsJsonObject("fields").get("result").getAsString().equals(result)) return o;
        }
        return null;
    }

    GlucoseMeter meter() {
        // Each call makes a new name from GM782A plus four random digits, so every test pairs a
        // meter it has not seen.
        return new GlucoseMeter("GM782A" + digits(4), "GM782");
    }

    Reading reading(int hour, int minute, int mgdl) {
        // A reading on day at hour:minute with the value mgdl.
        return new Reading(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), hour, minute, mgdl);
    }
}
