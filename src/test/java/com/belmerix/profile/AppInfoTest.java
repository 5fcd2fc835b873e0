/*
 * Covers three sign-in flows against the ProfileApi backend stub. An authorisation deep link opens
 * the terms screen with the partner's text, and agreeing returns to MainActivity while the backend
 * records the answer for that client id. A backdated local record of agreed terms makes the next
 * launch ask again; agreeing adds a signature on the backend, and a further launch goes straight
 * to MainActivity. A newer enforced version makes the update dialog appear without "not now", and
 * its button opens the store page. The store's version is reset afterwards.
 */
package com.belmerix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.TermsAndConditionsActivity;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Third-party authorisation, updated privacy terms, the app-version check. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    /**
     * Looks up the profile under code 886 with the number's leading 0 dropped, so 0912345678
     * becomes 912345678, and returns its guidelineSigns array.
     */
    private static com.google.gson.JsonArray signs(String number) {
        return JsonParser.parseString(server.ProfileApi.profile("886", number.substring(1))).getAsJsonObject().getAsJsonArray("guidelineSigns");
    }

    @Test
    public void acceptedAuthorisationReachesTheBackendWithTheClientId() throws Exception {
        String number = Flow.newNumber();
        Activity main = SignIn.main(number);
        // The partner must exist on the backend before the link is opened, since the terms screen
        // shows its text.
        server.ProfileApi.addPartner("cid-811", "HealthLink", "HealthLink will read your glucose records.");
        // The link's query carries the partner name, clientId, account number and
        // isUploadData=true. setClass sends the VIEW intent straight to LauncherScreenActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://auth.sample-health.example/?Authorization=HealthLink&clientId=cid-811&account=" + number + "&isUploadData=true"))
                .setClass(main, LauncherScreenActivity.class);
        Activity terms = SignIn.await(Screens.start(link));
        assertTrue(terms instanceof TermsAndConditionsActivity);
        // The text arrives asynchronously, so this polls up to 300 times 100 ms, 30 s in all.
        for (int i = 0; i < 300 && !Screens.describe(terms).contains("HealthLink will read"); i++) Screens.idle(100);
        assertTrue(Screens.describe(terms), Screens.describe(terms).contains("HealthLink will read your glucose records."));
        Screens.click(terms.findViewById(R.id.btnTermsAndConditionsAgree));
        assertTrue(SignIn.await(terms) instanceof MainActivity);
        // The backend holds exactly one answer for cid-811, saying the account agreed and allowed
        // upload.
        assertEquals(List.of(number + " agree=true uploadData=true"), server.ProfileApi.answers("cid-811"));
    }

    @Test
    public void newerPrivacyTermsAreSignedAgain() throws Exception {
        String number = Flow.newNumber();
        Activity main = SignIn.main(number);
        // The signature count is taken before the terms change so any later growth can be
        // detected.
        int signed = signs(number).size();
        // the terms this user agreed to are older than the ones this app version carries
        SQLiteDatabaseManager.getInstance().provideConfigurationService().setConfig(
                main.getString(R.string.config_section_privacy_police), main.getString(R.string.config_name_agreed_file_name), "20231101");
        // Relaunching passes through two awaited screens before the terms screen.
        Activity terms = SignIn.await(SignIn.await(Screens.launch(main)));
        assertTrue(terms instanceof TermsAndConditionsActivity);
        Screens.click(terms.findViewById(R.id.btnTermsAndConditionsAgree));
        assertTrue(SignIn.await(terms) instanceof MainActivity);
        // Polls up to 100 times 100 ms for the backend count to grow.
        for (int i = 0; i < 100 && signs(number).size() == signed; i++) Screens.idle(100);
        assertTrue(signs(number).size() > signed);
        Activity again = SignIn.await(Screens.launch(main));
        assertTrue(again instanceof MainActivity);
        Screens.idle(1000);
        // After a second the relaunched main has not finished, so the terms are not asked again.
        assertFalse(again.isFinishing());
    }

    @Test
    public void enforcedNewerVersionShowsTheUpdateDialogWithoutNotNow() throws Exception {
        Activity main = SignIn.main(Flow.newNumber());
        server.ProfileApi.publishAppVersion("9.0.0.0", "9.0.0.1");
        String app = main.getPackageName();
        AppUpdateManager.publish(app, main.getPackageManager().getPackageInfo(app, 0).getLongVersionCode() + 1);
        // The finally resets the store version to 0 even when an assertion fails.
        try {
            Activity again = SignIn.await(Screens.launch(main));   // MainActivity checks the version file and the store
            String shown = "";
            // Polls up to 150 times 100 ms for the update message, reading the texts of the
            // showing dialog or "" when none shows.
            for (int i = 0; i < 150 && !shown.contains(main.getString(R.string.update_message)); i++) {
                Screens.idle(100);
                Dialog d = ShadowDialog.getLatestDialog();
                shown = d == null || !d.isShowing() ? "" : Screens.texts(d.getWindow().getDecorView()).toString();
            }
            assertTrue(shown, shown.contains(main.getString(R.string.update)));
            assertTrue(shown, !shown.contains(main.getString(R.string.not_now)));
            assertTrue(Screens.tap(main.getString(R.string.update)));
            assertEquals("market://details?id=" + app, Shadows.shadowOf(again).getNextStartedActivityForResult().intent.getDataString());
        } finally {
            AppUpdateManager.publish(app, 0);
        }
    }
}
