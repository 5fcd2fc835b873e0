package com.belmerix.records;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belmerix.GP920Application;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.models.HbA1cEntity;
import com.belmerix.ui.module.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/** An HbA1c row an older version left in the a1c_record table is moved into the HbA1c list at launch. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHbA1cTest {

    @Test
    public void aLegacyRowIsMovedAtLaunchAndListed() throws Exception {
        SignIn.main("0911000902");
        // a later start of the updated app: its one-time tidy-up of the old table has run
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity main = Screens.startedFrom(Screens.launch(RuntimeEnvironment.getApplication()), MainActivity.class);
        String yesterday = ZonedDateTime.now(ZoneOffset.UTC).minusDays(1).withHour(2).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        GP920Application.getSqLiteDatabaseManager().provideA1cRecordDAO().saveA1cToDatabase(new HbA1cEntity(41, yesterday, 0f, 6.8f, 0, "Hill Clinic"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main = Screens.startedFrom(Screens.launch(RuntimeEnvironment.getApplication()), MainActivity.class);
        // the launcher moves the old rows in the background as it opens MainActivity
        for (int i = 0; i < 100 && !GP920Application.getSqLiteDatabaseManager().provideA1cRecordDAO().queryAll().isEmpty(); i++) Screens.run(100);
        Screens.run(500);
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        Screens.run(1000);
        TabLayout tabs = main.findViewById(R.id.tabLogBook);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.hba1c).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        Screens.run(1500);
        assertTrue(Screens.describe(main), Screens.describe(main).contains("6.8"));
        assertTrue(GP920Application.getSqLiteDatabaseManager().provideA1cRecordDAO().queryAll().isEmpty());
    }
}
