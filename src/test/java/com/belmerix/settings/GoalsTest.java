package com.belmerix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.GlycemicGoalActivity;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The glucose goals and the unit, set on the Me tab's goal screen. */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    @Test
    public void narrowerGoalIsStoredUploadedAndMarksAReadingHigh() throws Exception {
        Activity main = SignIn.main(String.format("0957%06d", System.nanoTime() % 1000000));
        long uid = Profile.getInstance(main).getUid();
        Activity goal = goalScreen(main);

        // before meal, after meal and bedtime: top of each range down to 100 mg/dL, so a reading at any hour is judged by it
        ListView rows = goal.findViewById(R.id.lv_goal);
        for (int row = 1; row <= 3; row++) {
            Screens.click(rows.getChildAt(row));
            AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
            NumberPicker max = range.findViewById(GlycemicGoalActivity.maxTestId);
            max.setValue(Arrays.asList(max.getDisplayedValues()).indexOf("100"));
            Screens.click(range.getButton(DialogInterface.BUTTON_POSITIVE));
            Screens.idle(100);
        }
        assertTrue(Screens.describe(goal), Screens.describe(goal).contains("70-100 mg/dL"));
        back(main, goal);
        assertTrue("the Me tab shows the new goal: " + Screens.describe(main), Screens.describe(main).contains("70~100"));

        JsonObject ranges = null;
        for (int i = 0; i < 100 && (ranges == null || !String.valueOf(ranges.get("3")).equals("[100,90]")); i++, Thread.sleep(100)) {
            ranges = JsonParser.parseString(server.SettingsApi.of(uid)).getAsJsonObject().getAsJsonObject("ranges");
        }
        assertEquals("[100,70]", ranges.get("1").toString());
        assertEquals("[100,90]", ranges.get("2").toString());
        assertEquals("[100,90]", ranges.get("3").toString());

        // 110 mg/dL lies inside every default goal; under the new one it is marked high
        Activity info = enterReading(main, "110");
        TextView label = info.findViewById(R.id.textInformationGlucoseRecordHyper);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(info.getString(R.string.hyper), label.getText().toString());
    }

    @Test
    public void mmolUnitShowsAReadingInMmol() throws Exception {
        // Italy lets a person choose the unit (Taiwan's is fixed at mg/dL)
        String number = String.format("347%07d", System.nanoTime() % 10000000);
        Activity main = SignIn.main("IT", "39", number, number);
        Activity goal = goalScreen(main);
        ListView unit = goal.findViewById(R.id.lv_goal_unit);
        Screens.click(unit.getChildAt(0));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        Screens.idle(100);
        assertTrue(Screens.describe(goal), Screens.describe(goal).contains("3.9-6.7 mmol/L"));
        back(main, goal);

        // typed in mmol/L, kept and sent in mg/dL (6.1 x 18, whole), shown in mmol/L
        Activity info = enterReading(main, "6.1");
        long uid = Profile.getInstance(main).getUid();
        assertEquals("109", JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("fields").get("result").getAsString());
        assertEquals("6.1", ((TextView) info.findViewById(R.id.textInformationGlucoseRecordValue)).getText().toString());
        assertEquals(info.getString(R.string.mmol_L), ((TextView) info.findViewById(R.id.textInformationGlucoseRecordUnit)).getText().toString());
    }

    @Test
    public void mmolGoalIsKeptInTheNearestWholeMgDl() throws Exception {
        String number = String.format("347%07d", System.nanoTime() % 10000000);
        Activity main = SignIn.main("IT", "39", number, number);
        long uid = Profile.getInstance(main).getUid();
        Activity goal = goalScreen(main);
        ListView unit = goal.findViewById(R.id.lv_goal_unit);
        Screens.click(unit.getChildAt(0));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        Screens.idle(100);

        // before meal: top of the range to 7.2 mmol/L (129.6 mg/dL), kept and sent as 130
        ListView rows = goal.findViewById(R.id.lv_goal);
        Screens.click(rows.getChildAt(1));
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker max = range.findViewById(GlycemicGoalActivity.maxTestId);
        max.setValue(Arrays.asList(max.getDisplayedValues()).indexOf("7.2"));
        Screens.click(range.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.idle(100);
        back(main, goal);

        JsonObject ranges = null;
        for (int i = 0; i < 100 && (ranges == null || !String.valueOf(ranges.get("1")).matches("\\[1(29|30),70\\]")); i++, Thread.sleep(100)) {
            ranges = JsonParser.parseString(server.SettingsApi.of(uid)).getAsJsonObject().getAsJsonObject("ranges");
        }
        assertEquals("[130,70]", ranges.get("1").toString());
    }

    /** Me tab, the goal card's settings icon: the goal screen. */
    private static Activity goalScreen(Activity main) throws Exception {
        Screens.click(Screens.meTab(main).findViewById(R.id.iv_setting_glycemic_goal));
        Activity goal = SignIn.await(main);
        assertTrue(String.valueOf(goal), goal instanceof GlycemicGoalActivity);
        return goal;
    }

    /** Back on the goal screen: it saves, syncs and hands its result to the Me tab. */
    private static void back(Activity main, Activity goal) throws Exception {
        goal.onBackPressed();
        assertTrue(goal.isFinishing());
        Shadows.shadowOf(main).receiveResult(goal.getIntent(), Shadows.shadowOf(goal).getResultCode(), Shadows.shadowOf(goal).getResultIntent());
        Screens.idle(500);
    }

    /** The first tab's "+" → glucose: types the value, saves it at the current time; the reading's detail screen. */
    private static Activity enterReading(Activity main, String value) throws Exception {
        // the Me tab hides the toolbar with "+": a person goes back to the first tab for it
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_OverView));
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        // where the country has the health-data page "+" opens the add sheet, elsewhere the glucose entry itself
        View glucose = main.findViewById(R.id.textIncludeAddDataHealthGlucose);
        if (glucose.isShown()) Screens.click(glucose);
        Activity entry = SignIn.await(main);
        Screens.enterGlucose(entry, value);
        Screens.idle(100);
        for (int i = 0; i < 150; i++) {
            Activity next = Screens.next(entry, Duration.ofMillis(100));
            if (next instanceof GlucoseResultInformationActivity) {
                Screens.idle(2000);
                return next;
            }
        }
        throw new AssertionError("no reading detail after " + Screens.describe(entry));
    }

    @After
    public void endProcess() throws Exception {
        SignIn.forget();
    }
}
