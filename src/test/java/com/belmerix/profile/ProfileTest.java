/*
 * Signs in with fresh numbers from Flow.newNumber and drives the profile screens, then checks the
 * backend stub through backendProfile and the local Profile. The cases cover editing the name and
 * weight, imperial height, a number change, logging out and signing in again in one process,
 * deleting and restoring an account, turning the phone during the restore dialogs, and cancelling
 * the restore before signing in with a Japanese number. deleteAccount is shared by three of them:
 * it plays the web page's part and ends on the welcome screen with the backend profile gone.
 */
package com.belmerix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.deleteAccountWebView.DeleteAccountWebView;
import com.belmerix.ui.module.inputNewNumber.InputNewNumberActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Edit the profile, change the phone number, delete the account and restore it, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Looks up code 886 with a number already stripped of its 0. A null result means the backend
     * has no such account, which is how removal is proved.
     */
    private static JsonObject backendProfile(String number) {
        String json = server.ProfileApi.profile("886", number);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void editedProfileIsStoredOnTheBackend() throws Exception {
        String number = Flow.newNumber();
        Activity profile = Flow.myProfile(SignIn.main(number));
        // Rows are tapped by their label text, and the field lives in the dialog that row opens.
        Flow.clickRow(profile, profile.getString(R.string.name));
        ((EditText) Flow.dialogView(R.id.editMyProfileDialogName)).setText("Chen Mei");
        assertTrue(Screens.tap(profile.getString(R.string.ok)));
        Flow.clickRow(profile, profile.getString(R.string.weight));
        // Typed key by key so the weight field's input filters see each character.
        Flow.type((EditText) Flow.dialogView(R.id.editMyProfileDialogWeight), "65.5");
        assertTrue(Screens.tap(profile.getString(R.string.ok)));
        // leaving the screen saves it (onPause)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        JsonObject stored = null;
        // Polls up to 100 times 100 ms until the backend name matches.
        for (int i = 0; i < 100 && (stored == null || !"Chen Mei".equals(stored.get("name").getAsString())); i++) {
            Screens.idle(100);
            stored = backendProfile(number.substring(1));
        }
        assertEquals("Chen Mei", stored.get("name").getAsString());
        // The weight typed as 65.5 is stored with two decimals.
        assertEquals("65.50", stored.get("weight").getAsString());
        assertEquals("Chen Mei", Profile.getInstance(profile).getName());
    }

    @Test
    public void heightInImperialCarriesRoundedInchesIntoFeet() throws Exception {
        // 182.8 cm is 71.97 in: 6 ft 0 in, not 5 ft 12 in
        Activity main = SignIn.main(Flow.newNumber());
        Activity profile = Flow.myProfile(main);
        Flow.clickRow(profile, profile.getString(R.string.height));
        Flow.type((EditText) Flow.dialogView(R.id.editMyProfileDialogHeight), "182.8");
        assertTrue(Screens.tap(profile.getString(R.string.ok)));
        // Switching the unit to the "english" option shows the height in feet and inches.
        Flow.clickRow(profile, profile.getString(R.string.unit));
        assertTrue(Screens.tap(profile.getString(R.string.english)));
        // The expected text is built from the app's own unit strings.
        String shown = "6 " + profile.getString(R.string.ft) + " 0 " + profile.getString(R.string.in);
        assertTrue(Screens.describe(profile), Flow.find(profile.getWindow().getDecorView(), shown) != null);
        // back on the Me tab (leaving the screen saves it, onPause)
        ((androidx.activity.ComponentActivity) profile).getOnBackPressedDispatcher().onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile);
        // The profile's result is handed back to main, which is resumed so the Me tab refreshes
        // its height text.
        Screens.returnResult(profile, main);
        Screens.resume(main);
        android.widget.TextView me = Screens.meTab(main).findViewById(R.id.textMeFragmentMyProfileHeightAndWeight);
        Screens.await(java.time.Duration.ofSeconds(10), () -> me.getText().toString().startsWith(shown) ? true : null);
        // The height must be followed by " / ", the separator before the weight.
        assertTrue(me.getText().toString(), me.getText().toString().startsWith(shown + " / "));
    }

    @Test
    public void numberChangesWithTheCodeSentToTheNewNumber() throws Exception {
        String number = Flow.newNumber();
        Activity profile = Flow.myProfile(SignIn.main(number));
        Screens.click(profile.findViewById(R.id.btnMyProfileChangePhone));
        Activity input = SignIn.await(profile);
        assertTrue(input instanceof InputNewNumberActivity);
        String newNumber = Flow.newNumber();
        ((EditText) input.findViewById(R.id.et_new_phone)).setText(newNumber);
        Screens.click(input.findViewById(R.id.btn_verify));
        // An OK confirmation must be tapped before the code screen opens.
        assertTrue(Screens.tap(input.getString(R.string.ok)));
        Activity verify = SignIn.await(input);
        assertTrue(verify instanceof UniversalVerifyCodeActivity);
        ((EditText) verify.findViewById(R.id.editUniversalVerifyCode)).setText(server.StubBackend.lastCode(newNumber.substring(1)));
        Screens.click(verify.findViewById(R.id.btnUniversalVerifyCodeNext));
        Screens.tapWhenShown(verify.getString(R.string.ok));
        assertTrue(verify.isFinishing());
        // The old number's account is gone, and the new number holds the account both on the
        // backend and locally.
        assertNull(backendProfile(number.substring(1)));
        assertEquals(newNumber, backendProfile(newNumber.substring(1)).get("account").getAsString());
        assertEquals(newNumber, Profile.getInstance(verify).getAccount());
    }

    @Test
    public void logOutReturnsToTheWelcomeScreenWithLocalDataCleared() throws Exception {
        String number = Flow.newNumber();
        Activity main = SignIn.main(number);
        Screens.click(Screens.meTab(main).findViewById(R.id.includeMeFragmentLogout));
        // The logout row asks for confirmation, and the confirming button carries the logout text.
        assertTrue(Screens.tap(main.getString(R.string.me_fragment_logout)));
        Activity launcher = SignIn.await(main);
        // a second launcher may replace the first (each MainActivity of the task hears the sign-out)
        Activity welcome = SignIn.awaitScreen(launcher, Welcome2ndActivity.class);
        assertTrue(Screens.describe(welcome), welcome instanceof Welcome2ndActivity);
        assertFalse(AccountStatus.getInstance(welcome).isLogin());
        // The stored account JSON reads as "" with "" as the default, so it is absent or emptied.
        assertEquals("", SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                welcome.getString(R.string.config_section_profile), welcome.getString(R.string.config_name_user_account_json), ""));

        // in the same process, another account signs in
        String other = Flow.newNumber();
        // The second account is registered on the backend before it signs in.
        server.StubBackend.addAccount("886", other.substring(1), other, "Lin Wei", "M", "19750101", "2");
        Activity again = SignIn.again(other);
        assertEquals(other, Profile.getInstance(again).getAccount());
    }

    @Test
    public void deletedAccountIsRestoredAtTheNextSignIn() throws Exception {
        String number = Flow.newNumber();
        Activity profile = Flow.myProfile(SignIn.main(number));
        // The backend id is kept to show that the restore brings back the same account.
        long uid = backendProfile(number.substring(1)).get("id").getAsLong();
        deleteAccount(profile, number);

        // Signing in with the deleted number lands on the code screen with a restore offer.
        Activity verify = SignIn.attempt(number);
        assertTrue(Screens.describe(verify), verify instanceof UniversalVerifyCodeActivity);
        assertTrue(Screens.tapWhenShown(verify.getString(R.string.resume_account)));
        // "I am the owner of this account", then resume
        Screens.idle(300);
        // The owner checkbox is in the dialog in front after the short idle.
        Screens.click(Flow.dialogView(R.id.checkbox));
        assertTrue(Screens.tapWhenShown(verify.getString(R.string.start_resume)));
        assertTrue(Screens.tapWhenShown(verify.getString(R.string.i_got_it)));
        // the same account (uid) is active again on the backend for this number
        assertEquals(uid, backendProfile(number.substring(1)).get("id").getAsLong());
    }

    @Test
    public void turningThePhoneWhileARestoreQuestionShowsBringsBackTheCodeScreen() throws Exception {
        String number = Flow.newNumber();
        deleteAccount(Flow.myProfile(SignIn.main(number)), number);

        // turned while "resume the account?" shows, then while "I am the owner of this account" shows: each time the
        // code screen comes back without the question, whose answers belonged to the screen before the turn
        Activity verify = SignIn.attempt(number);
        // Waits up to 15 s for the resume question, then recreates the screen and checks the
        // question is gone.
        assertNotNull(Screens.await(java.time.Duration.ofSeconds(15), () -> showing(verify.getString(R.string.resume_account))));
        assertTrue(Screens.recreate(verify) instanceof UniversalVerifyCodeActivity);
        assertNull(showing(verify.getString(R.string.resume_account)));

        // A new attempt is needed to reach the second question, the owner confirmation.
        Activity again = SignIn.attempt(number);
        assertTrue(Screens.tapWhenShown(again.getString(R.string.resume_account)));
        assertNotNull(Screens.await(java.time.Duration.ofSeconds(15), () -> showing(again.getString(R.string.start_resume))));
        assertTrue(Screens.recreate(again) instanceof UniversalVerifyCodeActivity);
        assertNull(showing(again.getString(R.string.start_resume)));
    }

    /** The dialog in front when it shows this text, else null. */
    private static android.app.Dialog showing(String text) {
        // Null when no dialog shows or the showing one lacks the text.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text) ? d : null;
    }

    /** Deletes the account from the profile screen and follows the app back to the welcome screen. */
    private static void deleteAccount(Activity profile, String number) throws Exception {
        Screens.click(profile.findViewById(R.id.textMyProfileDelete));
        Activity web = SignIn.await(profile);
        assertTrue(web instanceof DeleteAccountWebView);
        // The page runs no script here: do what it does — ask the backend to delete with the header it was given,
        // then tell the app through its "app" interface.
        ShadowWebView page = Shadows.shadowOf((WebView) web.findViewById(R.id.webViewDeleteAccountWebView));
        // The page is loaded from the web domain's /delete/announce path with a query string.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(com.belmerix.utils.CountryConfig.getInstance().getWebViewDomain() + "/delete/announce?"));
        // The Authorization header the app passed to loadUrl is reused for the delete request.
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // Posts the delete form (email, source, reason) to the API domain, and a 200 is required.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(com.belmerix.utils.CountryConfig.getInstance().getApiDomain() + "/api/v1/delete-patient-data")
                .header("Authorization", headers.get("Authorization"))
                .post(new FormBody.Builder().add("email", "NONE").add("source", "GP920").add("reason", "moving").build()).build()).execute()) {
            assertEquals(200, r.code());
        }
        // The JavaScript interface registered as "app" is called as the page would, success then
        // end.
        DeleteAccountWebView.JavaScriptDeleteAccountInterface app = (DeleteAccountWebView.JavaScriptDeleteAccountInterface) page.getJavascriptInterface("app");
        app.deleteAccountSuccess();
        app.deleteAccountEnd();
        Screens.idle(300);
        // The web view's result code and intent are delivered to the profile screen against the
        // request it recorded.
        Shadows.shadowOf(profile).receiveResult(Shadows.shadowOf(profile).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
        // The profile screen leads to main, which then goes to the welcome screen.
        Activity main = SignIn.await(profile);
        assertTrue(main instanceof MainActivity);
        Activity welcome = SignIn.awaitScreen(main, Welcome2ndActivity.class);
        assertTrue(Screens.describe(welcome), welcome instanceof Welcome2ndActivity);
        assertNull(backendProfile(number.substring(1)));
    }

    @Test
    public void afterCancellingTheRestoreOfferAnotherCountrysNumberSignsIn() throws Exception {
        String number = Flow.newNumber();
        deleteAccount(Flow.myProfile(SignIn.main(number)), number);
        Activity verify = SignIn.attempt(number);
        // Cancelling the restore offer leads back to the welcome screen.
        assertTrue(Screens.tapWhenShown(verify.getString(R.string.cancel)));
        Activity welcome = SignIn.awaitScreen(verify, Welcome2ndActivity.class);
        assertTrue(Screens.describe(welcome), welcome instanceof Welcome2ndActivity);

        // the person picks Japan and signs in with a Japanese mobile number (090, then a digit 1-9, then seven more)
        String japanese = "0901" + number.substring(3);
        server.StubBackend.addAccount("81", japanese.substring(1), japanese, "Sato Yui", "F", "19850303", "2");
        // Signs in choosing region JP with country code 81.
        Activity main = SignIn.again("JP", "81", japanese, japanese.substring(1));
        assertTrue(Screens.describe(main), main instanceof MainActivity);
        // No code was sent for this number under 886, which shows the sign-in went through 81.
        assertNull(server.StubBackend.lastCode(japanese.substring(1), "886"));
        assertEquals(japanese, Profile.getInstance(main).getAccount());
    }
}
