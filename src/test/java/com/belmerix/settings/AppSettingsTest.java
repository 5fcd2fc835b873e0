/*
 * Robolectric tests that sign in a fresh account with SignIn, open screens from the Me tab, and
 * check settings on the mock backend or in app-wide singletons. Each test builds a phone number
 * from a fixed four-digit prefix plus the last six digits of System.nanoTime. The @After method
 * calls SignIn.forget so that every test starts signed out. Results that arrive asynchronously are
 * awaited with bounded loops over Screens.idle. The notification tests grant POST_NOTIFICATIONS
 * before opening the screen. The developer test enters the dialog's password, confirms, and reads
 * the flipped switch back from CountryConfig.
 */
package com.belmerix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belmerix.R;
import com.belmerix.GP920Application;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.database.dataSource.INotificationConfigDataSource;
import com.belmerix.database.entity.notificationConfig.NotificationConfig;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.developSetting.DevelopSettingActivity;
import com.belmerix.ui.module.settingNotify.SettingNotifyActivity;
import com.belmerix.utils.CountryConfig;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The notification switches kept by the backend, and the hidden developer switches the app reads. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void marketingNotificationsSwitchedOffReachTheServer() throws Exception {
        // nanoTime % 1000000 keeps the last six digits, zero-padded: a nanoTime ending in
        // 123456789 gives "0955456789".
        Activity main = SignIn.main(String.format("0955%06d", System.nanoTime() % 1000000));
        // The uid is kept to query the mock backend's stored settings for this account afterwards.
        long uid = Profile.getInstance(main).getUid();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Screens.click(Screens.meTab(main).findViewById(R.id.includeMeFragmentNotification));
        Activity notify = SignIn.await(main);
        assertTrue(String.valueOf(notify), notify instanceof SettingNotifyActivity);
        // 1500 ms lets the screen load its switches before the marketing row is looked for.
        Screens.idle(1500);
        assertTrue(Screens.describe(notify), Screens.describe(notify).contains(notify.getString(R.string.marketing_activity)));

        CompoundButton marketing = notify.findViewById(R.id.switchItemNotify);
        assertTrue("on for a new account", marketing.isChecked());
        Screens.click(marketing);
        // Leaving through the toolbar back is the step before the check of what the server holds;
        // the loop waits up to 100 × 100 ms for the screen to finish.
        Screens.click(notify.findViewById(R.id.imgWidgetToolBarBack));
        for (int i = 0; i < 100 && !notify.isFinishing(); i++) Screens.idle(100);
        // Only the notification array of the backend's JSON for this user is compared, as
        // serialized JSON text, so key order and spacing matter.
        String kept = JsonParser.parseString(server.SettingsApi.of(uid)).getAsJsonObject().get("notification").toString();
        // A single entry of type 1 with enable 0, the marketing switch turned off.
        assertEquals("[{\"type\":1,\"enable\":0}]", kept);
        assertTrue("the screen closes once the server has it", notify.isFinishing());
    }

    @Test
    public void aSwitchOfATypeThisVersionHasNoRowForLeavesTheMarketingRow() throws Exception {
        Activity main = SignIn.main(String.format("0951%06d", System.nanoTime() % 1000000));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the sign-in kept the backend's switches; a newer backend also keeps type 2, which this version has no row for
        INotificationConfigDataSource configs = GP920Application.getDatabaseManager().provideNotificationConfigDataSource();
        // A one-element array lets the callback lambda write the count that the loop reads.
        int[] kept = {0};
        // First waits until the sign-in's config has been stored locally, then inserts another,
        // then waits until two are stored; each wait is up to 100 rounds.
        for (int i = 0; i < 100 && kept[0] < 1; i++) count(configs, kept);
        // A type-2 config, enabled, which this screen version has no row for; the marketing row
        // must still appear.
        configs.insert(java.util.Collections.singletonList(new NotificationConfig(2, 1, "")));
        for (int i = 0; i < 100 && kept[0] < 2; i++) count(configs, kept);
        Screens.click(Screens.meTab(main).findViewById(R.id.includeMeFragmentNotification));
        Activity notify = SignIn.await(main);
        Screens.idle(1500);
        assertTrue(Screens.describe(notify), Screens.describe(notify).contains(notify.getString(R.string.marketing_activity)));
    }

    private static void count(INotificationConfigDataSource configs, int[] kept) throws InterruptedException {
        // The data source reports through a Kotlin callback that must return Unit; the idle
        // afterwards gives that callback time to run before the caller checks the count.
        configs.getAllNotificationConfigs(list -> { kept[0] = list.size(); return kotlin.Unit.INSTANCE; });
        Screens.idle(100);
    }

    @Test
    public void tenTapsOpenDeveloperSettingsWhoseKetonesSwitchTheAppReads() throws Exception {
        Activity main = SignIn.main(String.format("0954%06d", System.nanoTime() % 1000000));
        Screens.meTab(main);
        // Ten clicks on the developer-setting view under the logout area are what open
        // DevelopSettingActivity.
        for (int i = 0; i < 10; i++) Screens.click(main.findViewById(R.id.viewMeFragmentLogoutDevelopSetting));
        Activity dev = SignIn.await(main);
        assertTrue(String.valueOf(dev), dev instanceof DevelopSettingActivity);

        // Developer settings open behind a password dialog, which is the latest dialog shown.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.editPasswordDialog)).setText("80310225");
        Screens.click(password.findViewById(R.id.btnIncludeRight));
        Screens.idle(200);
        // Screens.tap reports whether it found and tapped a view showing the OK text; after
        // confirming, the developer screen must stay open.
        assertTrue(Screens.tap(dev.getString(R.string.ok)));
        assertFalse(dev.isFinishing());

        // Ketones start off, so the flip of the switch is what turns the CountryConfig singleton's
        // flag on.
        assertFalse(CountryConfig.getInstance().isOpenKetones());
        Screens.click(dev.findViewById(R.id.ketonesSetting).findViewById(R.id.switchIncludeSetting));
        assertTrue("the ketone screens open in Taiwan once switched on", CountryConfig.getInstance().isOpenKetones());
    }

    @After
    public void endProcess() throws Exception {
        SignIn.forget();
    }
}
