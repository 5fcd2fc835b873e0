/*
 * Feeds push data maps to MyFCMService under Robolectric and checks what the app does with each
 * payload. A clinic reading lands in the logbook table and screen. An in-app message is still
 * shown after the process restarts. A marketing message is stored, and its notification leads
 * through the launcher to MainActivity. A campaign picture is gone after recreation, and a silent
 * log request uploads only when its key matches the signed-in account and today. Each test signs
 * in with SignIn.main and runs queued work with Screens.idle before asserting, while freshInstall
 * resets process state before every test.
 */
package com.belmerix.push;

import static com.belmerix.Screens.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.database.entity.marketing.Marketing;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.MyLifecycleHandler;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.service.MyFCMService;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;
import com.belmerix.ui.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

/** Push messages as Firebase hands them to MyFCMService, on a signed-in app talking to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * A fresh process of a fresh install: the app's statics start empty, its database is this install's, and
     * the system creates the manifest's providers (FirebaseInitProvider starts FirebaseApp), which
     * Robolectric's runner leaves out.
     */
    @Before
    public void freshInstall() throws Exception {
        SignIn.freshProcess();
        Screens.firebase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newDataMessageDownloadsTheClinicReadingIntoTheLogbook() throws Exception {
        // Firebase hands the app its token on the first start, before anyone signs in
        MyFCMService fcm = Robolectric.setupService(MyFCMService.class);
        // The token is handed over before any uid exists, so the server check below only passes if
        // signing in later sends the token it kept.
        fcm.onNewToken("fcm-token-0918180101");
        Activity main = SignIn.main("0918180101");
        long uid = Profile.getInstance(main).getUid();
        Screens.idle(1000);
        // The backend is asked for the tokens it holds for this uid, after one second of idling
        // lets the upload finish.
        assertTrue(server.Pushes.tokens(uid).containsValue("fcm-token-0918180101"));

        // The reading is stamped one hour back as yyyyMMddHHmmss, so at 14:05:09 the stamp ends in
        // 130509, with the device zone sent alongside it.
        String time = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        deliver(fcm, server.Pushes.clinicReading(uid, time, TimeZone.getDefault().getID(), 143, "POCT-7"));
        Screens.idle(2000);

        List<GlucoseRecordEntity> day = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
                .getGlucoseRecordEntityByQueryDay(LocalDate.now().minusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE));
        // Exactly one row is expected, so a reading stored twice from one push fails here.
        assertEquals(1, day.size());
        assertEquals(143, day.get(0).getDisplayGlucoseValue());
        // Data type 2 is what this test expects for a reading that arrived by push rather than
        // being typed in.
        assertEquals(2, day.get(0).getDataType());
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        Screens.idle(1000);
        // The screen description is passed as the failure message, so a miss prints what the
        // logbook actually showed.
        assertTrue(Screens.describe(main), Screens.describe(main).contains("143"));
    }

    @Test
    public void inAppMessageLeftUnshownWhenTheAppEndsShowsOnTheNextStart() throws Exception {
        MyFCMService fcm = Robolectric.setupService(MyFCMService.class);
        Activity main = SignIn.main("0918180104");
        long uid = Profile.getInstance(main).getUid();
        Screens.idle(1000);
        // the person is on the followers screen when the clinic's message comes: it waits for the home screen
        Screens.meTab(main);
        // Earlier screen starts are cleared so that follow picks up the followers screen opened by
        // the next click.
        Shadows.shadowOf(main.getApplication()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.constraintMeFragmentMyProfileFollowers));
        Screens.follow(main, Duration.ofSeconds(10));
        String time = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        // The message arrives while a screen other than the home screen is in front, which is the
        // case where it has to wait.
        deliver(fcm, server.Pushes.clinicReading(uid, time, TimeZone.getDefault().getID(), 151, "POCT-8"));
        Screens.idle(2000);

        // the app ends before the person goes back; they start it again
        SignIn.freshProcess();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The launcher is started as a fresh launch would be, and the test follows its chain of
        // screens until MainActivity appears.
        main = Screens.startedFrom(Screens.launch(RuntimeEnvironment.getApplication()), MainActivity.class);
        Screens.idle(1000);
        // The expected text is built from the 151 in the push, so it proves this particular
        // message was kept.
        assertEquals("Your clinic added a glucose reading of 151 mg/dL",
                ((TextView) main.findViewById(R.id.textMainNotificationMessage)).getText().toString());
    }

    @Test
    public void marketingMessageInTheBackgroundIsStoredAndItsNotificationOpensTheApp() throws Exception {
        MyFCMService fcm = Robolectric.setupService(MyFCMService.class);
        Activity main = SignIn.main("0918180102");
        Screens.idle(1000);
        // With every activity counted as stopped, the service takes its background path and posts
        // a system notification.
        toBackground();

        deliver(fcm, Map.of("message", "Spring offer",
                "payload", "{\"type\":7,\"data\":[{\"title\":\"Spring offer\",\"content\":\"Strips 20% off\",\"time\":\"20250301120000\"}]}"));
        Screens.idle(1000);

        // queryNewestMarketing answers through a callback, so the result is caught in a holder and
        // read after idling.
        AtomicReference<Marketing> newest = new AtomicReference<>();
        GP920Application.getDatabaseManager().queryNewestMarketing(newest::set);
        Screens.idle(500);
        assertEquals("Strips 20% off", newest.get().getContent());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = Shadows.shadowOf(nm).getNotification(7);
        // The notification text joins the title and content with a newline.
        assertEquals("Spring offer\nStrips 20% off", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap: the notification's intent opens the launcher, which passes the message on to MainActivity
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        // Activities started earlier are drained here, so the next screen seen is one that comes
        // from the tap.
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the app asked for before it went to the background
        }
        assertEquals(LauncherScreenActivity.class.getName(), tap.getComponent().getClassName());
        // Starting the saved intent runs the launcher, and follow waits up to 40 seconds for the
        // screen it hands over to.
        Activity next = Screens.follow(Screens.start(tap), Duration.ofSeconds(40));
        assertTrue(next instanceof MainActivity);
        // The extras are printed on failure, and 0 is the default if broadcastType is missing.
        assertEquals(String.valueOf(next.getIntent().getExtras()), 7, next.getIntent().getIntExtra("broadcastType", 0));
    }

    @Test
    public void aCampaignPictureShowingWhenThePhoneIsTurnedClosesWithoutACrash() throws Exception {
        MyFCMService fcm = Robolectric.setupService(MyFCMService.class);
        Activity main = SignIn.main("0918180105");
        Screens.idle(1000);
        // The campaign is created on the server first, since the push only carries its id 104 in
        // its URLs.
        server.Rewards.addCampaign("SPRING104", 104, "Strips 20% off", "One per person", "20250101", "20991231");
        toBackground();

        // a new campaign arrives; its notification, tapped, opens the app, which shows the campaign's picture
        deliver(fcm, Map.of("message", "Spring offer", "payload", "{\"type\":10006,\"data\":[{\"notify-title\":\"Spring offer\","
                + "\"notify-message\":\"Strips 20% off\",\"internal-url\":\"https://care-webview.app-service.example/campaign/104\","
                + "\"external-url\":\"\",\"dialog-image\":\"https://api.app-service.example/image/v1/campaign/104\",\"activity-type\":\"1\"}]}"));
        Screens.idle(1000);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the payload's type, 10006, and its saved content intent
        // stands for the tap.
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(nm).getNotification(10006).contentIntent).getSavedIntent();
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the app asked for before it went to the background
        }
        Activity next = Screens.follow(Screens.start(tap), Duration.ofSeconds(40));
        assertTrue(next instanceof MainActivity);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) next).getSupportFragmentManager();
        // Polls for the dialog fragment in 100 ms steps, up to 150 steps or 15 seconds.
        for (int i = 0; i < 150 && fm.findFragmentByTag("MarketingDialog") == null; i++) Screens.idle(100);
        assertTrue("the campaign's picture shows", fm.findFragmentByTag("MarketingDialog") != null);

        // the phone is turned: the main screen comes back, without the picture, whose tap target it no longer has
        Activity turned = Screens.recreate(next);
        assertTrue(turned instanceof MainActivity);
        Screens.idle(500);
        assertNull(((androidx.fragment.app.FragmentActivity) turned).getSupportFragmentManager().findFragmentByTag("MarketingDialog"));
    }

    @Test
    public void silentLogMessageWithAWrongKeyUploadsNothing() throws Exception {
        MyFCMService fcm = Robolectric.setupService(MyFCMService.class);
        Activity main = SignIn.main("0918180103");
        long uid = Profile.getInstance(main).getUid();
        // The start time is taken before any push, so files from earlier tests are not counted.
        long since = System.currentTimeMillis();
        Screens.idle(1000);
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

        // Yesterday's date with the right account, then today's date with another account; neither
        // key may cause an upload.
        deliver(fcm, silentLog("0918180103" + yesterday));
        deliver(fcm, silentLog("0918180199" + today));
        Screens.idle(3000);
        assertEquals(0, uploads(uid, since));

        // the right key (account and today) does upload the log
        deliver(fcm, silentLog("0918180103" + today));
        // Polls up to 100 times at 100 ms, so the upload has about ten seconds to appear.
        for (int i = 0; i < 100 && uploads(uid, since) == 0; i++) Screens.idle(100);
        assertEquals(1, uploads(uid, since));
    }

    /**
     * The key is the account digits followed by a yyyyMMdd date, so 18 bytes, which encode to 24
     * URL-safe Base64 characters without padding or line breaks; the fixed suffix a1b2 is then
     * appended.
     */
    private static Map<String, String> silentLog(String key) {
        String token = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP) + "a1b2";
        return Map.of("message", "", "payload", "{\"type\":16,\"data\":[{\"token\":\"" + token + "\"}]}");
    }

    /** Log zips the stand-in's storage host kept for this uid since the given time. */
    private static long uploads(long uid, long since) throws Exception {
        // Uploads sit in folders named after the uid under uploads/GP920 in the backend directory;
        // if nothing was ever uploaded the root is missing and the count is 0.
        Path root = server.StubBackend.dir().resolve("uploads").resolve("GP920");
        if (!Files.isDirectory(root)) return 0;
        // The walk is closed by try-with-resources, and a path counts only if its parent folder
        // name equals the uid and it was modified at or after since.
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.getParent().getFileName().toString().equals(String.valueOf(uid))
                    && p.toFile().lastModified() >= since).count();
        }
    }

    /** The Home key: every activity of the app is paused and stopped, so none is in the foreground. */
    private static void toBackground() throws Exception {
        // The lifecycle counters are private static ints, so they are read and written by
        // reflection with a null receiver.
        Field resumed = MyLifecycleHandler.class.getDeclaredField("resumed");
        Field paused = MyLifecycleHandler.class.getDeclaredField("paused");
        Field started = MyLifecycleHandler.class.getDeclaredField("started");
        Field stopped = MyLifecycleHandler.class.getDeclaredField("stopped");
        for (Field f : new Field[]{resumed, paused, started, stopped}) f.setAccessible(true);
        // Setting paused equal to resumed and stopped equal to started makes every counted
        // activity look paused and stopped, without running real lifecycle callbacks.
        paused.setInt(null, resumed.getInt(null));
        stopped.setInt(null, started.getInt(null));
        assertFalse(MyLifecycleHandler.isApplicationInForeground());
    }
}
