/*
 * Signs up a new account, takes the schedule screen that opens on its first run, moves weekday
 * breakfast to 8:15, confirms, and then polls the backend's stored settings until both schedule
 * entries arrive. The order matters: the picker is set before the set button is tapped, and the
 * screen's result is delivered to the main screen by hand before polling starts. The run ends by
 * forgetting the signed-in account.
 */
package com.belmerix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.LifeScheduleActivity;
import com.belmerix.gp920beta.utilities.Profile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A new account's first MainActivity asks for the daily schedule, which is kept and sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class LifeScheduleTest {

    @Test
    public void newAccountSetsItsScheduleOnFirstRun() throws Exception {
        // The number is "0953" plus the last six digits of nanoTime, so nanoTime ending in 123456
        // gives "0953123456" and each run registers a new account.
        Activity main = SignIn.signUp(String.format("0953%06d", System.nanoTime() % 1000000));
        long uid = Profile.getInstance(main).getUid();
        // SignIn.await returns the next screen the main screen started, which must be the schedule
        // screen and not the main content.
        Activity schedule = SignIn.await(main);
        assertTrue(String.valueOf(schedule), schedule instanceof LifeScheduleActivity);

        // weekday breakfast 07:30 → 8:15 AM, tapped on the row that shows its word
        android.view.View breakfast = schedule.findViewById(R.id.ll_wd_breakfast);
        // A height above zero means the row has been laid out, so the tap lands on a visible row
        // and not on an unmeasured view.
        assertTrue(Screens.describe(schedule), breakfast.getHeight() > 0 && Screens.texts(breakfast).contains(schedule.getString(R.string.breakfast)));
        Screens.click(breakfast);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.np_min)).setValue(15);
        // The picker is an androidx AlertDialog, so it is cast to that type to reach its positive
        // button.
        Screens.click(((androidx.appcompat.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.idle(100);
        String shown = Screens.describe(schedule);
        // After the change the screen must show 08:15 and the range running from one hour before
        // to one hour after it.
        assertTrue(shown, shown.contains("08:15") && shown.contains("07:15 - 09:15"));

        Screens.click(schedule.findViewById(R.id.btn_set_schedule));
        assertTrue(schedule.isFinishing());
        // Robolectric does not return a finished screen's result to its caller by itself, so the
        // code and intent are passed to the main screen here.
        Shadows.shadowOf(main).receiveResult(schedule.getIntent(), Shadows.shadowOf(schedule).getResultCode(), Shadows.shadowOf(schedule).getResultIntent());

        JsonObject kept = null;
        // Polls up to 100 times, 100 ms apart, while the schedule is missing or still lacks either
        // key.
        for (int i = 0; i < 100 && (kept == null || !kept.has("1") || !kept.has("2")); i++, Thread.sleep(100)) {
            kept = JsonParser.parseString(server.SettingsApi.of(uid)).getAsJsonObject().getAsJsonObject("schedule");
        }
        // Times are four-digit HHmm strings: entry "1" has the edited second slot "0815", and
        // entry "2" keeps "0730".
        assertEquals("[\"0700\",\"0815\",\"1200\",\"1800\",\"2200\"]", String.valueOf(kept.get("1")));
        assertEquals("[\"0700\",\"0730\",\"1200\",\"1800\",\"2200\"]", String.valueOf(kept.get("2")));
    }

    @After
    public void endProcess() throws Exception {
        SignIn.forget();
    }
}
