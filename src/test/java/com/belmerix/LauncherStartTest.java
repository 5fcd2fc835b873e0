/*
 * Checks the app's first run under Robolectric. The launcher's timer must open the welcome screen,
 * which shows country and phone fields. An incoming view link must still reach that same screen.
 * Choosing a country with an age limit must show an age checkbox that controls the Next button.
 */
package com.belmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The program's start: the launcher's timer leads a fresh install to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    /**
     * Shared opening: it launches from the icon, checks both screen classes and grants any
     * permission request so a dialog does not stay open.
     */
    private Activity welcome() throws Exception {
        Activity launcher = Screens.launch(RuntimeEnvironment.getApplication());
        assertTrue(launcher instanceof LauncherScreenActivity);
        Activity welcome = Screens.next(launcher, Duration.ofSeconds(10));
        assertTrue(welcome instanceof Welcome2ndActivity);
        Screens.answerPermissions(welcome, true);
        return welcome;
    }

    @Test
    public void freshInstallReachesWelcomeWithCountryAndPhoneFields() throws Exception {
        Activity welcome = welcome();
        Spinner country = welcome.findViewById(R.id.spinnerIntlPhoneEditCountrySelect);
        EditText phone = welcome.findViewById(R.id.editIntlPhoneEditCountryPhone);
        assertTrue(country.isShown() && phone.isShown());
        // The spinner's default country is read from the name view in its selected row.
        assertEquals("Taiwan (台灣)", ((TextView) country.getSelectedView().findViewById(R.id.textItemCountryName)).getText().toString());
        assertEquals(welcome.getString(R.string.mobile_number_title), phone.getHint().toString());
        // Taiwan has no age limit: no age checkbox
        assertFalse(welcome.findViewById(R.id.checkBoxWelcome2ndGDPR).isShown());
    }

    @Test
    public void aStoreLinkWithAPlainNameStillLeadsToWelcome() throws Exception {
        // a store's care-team link whose name is plain text rather than Base64
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.sample-health.example/?uid=77&type=2&name=Sunny"))
                .setClass(RuntimeEnvironment.getApplication(), LauncherScreenActivity.class);
        // The link intent is sent straight to the launcher activity, the way the system would
        // route it, and must lead to the same welcome screen.
        assertTrue(Screens.next(Screens.start(link), Duration.ofSeconds(10)) instanceof Welcome2ndActivity);
    }

    @Test
    public void countryWithAgeLimitAsksForAgeBeforeNext() throws Exception {
        Activity welcome = welcome();
        Spinner country = welcome.findViewById(R.id.spinnerIntlPhoneEditCountrySelect);
        for (int i = 0; i < country.getCount(); i++) {
            if ("United States".equals(((Country) country.getItemAtPosition(i)).getName())) country.setSelection(i);
        }
        // Runs the main looper so the spinner's selection callback can show the age checkbox.
        ShadowLooper.idleMainLooper();
        CheckBox age = welcome.findViewById(R.id.checkBoxWelcome2ndGDPR);
        assertTrue(age.isShown());
        assertEquals("I am 13 years old or older", ((TextView) welcome.findViewById(R.id.textWelCome2ndGDPR)).getText().toString());
        ((EditText) welcome.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText("2015550123");
        Button next = welcome.findViewById(R.id.btnWelcome2ndContinue);
        // Next stays unclickable until the age box is ticked.
        assertFalse(next.isClickable());
        Screens.click(age);
        assertTrue(next.isClickable());
    }
}
