package com.belmerix.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.service.MyFCMService;
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity;
import com.belmerix.ui.module.newGlucose.NewGlucoseResultActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Clinics;

/** Commenting to a linked clinic on a reading, and the clinic's comment showing in the reading's details. */
@RunWith(RobolectricTestRunner.class)
public class ClinicCommentTest {

    @Test
    public void commentOnAReadingReachesTheClinicAndItsAnswerShowsInTheDetails() throws Exception {
        Activity main = SignIn.main("0911000901");
        long uid = Profile.getInstance(main).getUid();
        int clinic = Clinics.uidOf(Clinics.open("Harbor Clinic", "Dr. Wu", 1));
        Clinics.addPatient(clinic, uid);
        NetworkController.getInstance().relationListSync(); // as on the CLINIC_RELATIONSHIP push
        Screens.run(3000);

        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddDataHealthGlucose));
        Activity entry = Screens.startedFrom(main, NewGlucoseResultActivity.class);
        Screens.enterGlucose(entry, "187");
        Activity info = Screens.startedFrom(entry, GlucoseResultInformationActivity.class);
        Screens.run(2000);

        // the comment bar → the clinic's box → send
        Screens.click(info.findViewById(R.id.includeIncludeGlucoseComment));
        ((EditText) info.findViewById(R.id.editIncludeGlucoseCommentPost)).setText("Is this too high after lunch?");
        Screens.click(info.findViewById(R.id.btnIncludeGlucoseCommentPost));
        for (int i = 0; i < 50 && Clinics.messages(clinic, uid).size() < 2; i++) Screens.run(100);
        List<String> onServer = Clinics.messages(clinic, uid);
        assertEquals(onServer.toString(), "Chen Hui: _notify Is this too high after lunch?", onServer.get(onServer.size() - 1));
        Screens.run(1000);
        assertTrue(Screens.describe(info), Screens.describe(info).contains("Is this too high after lunch?"));

        // the clinic answers on the reading; the chat service's push reaches the app
        String resultKey = JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray().get(0).getAsJsonObject().get("resultKey").getAsString();
        RemoteMessage push = new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .setData(Clinics.commentOnReading(clinic, uid, resultKey, "A little high; walk after lunch")).build();
        Robolectric.setupService(MyFCMService.class).onMessageReceived(push);
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains("walk after lunch"); i++) {
            Screens.run(100);
            shown = Screens.describe(info);
        }
        assertTrue(shown, shown.contains("A little high; walk after lunch"));
        assertTrue(shown, shown.contains("Dr. Wu"));

        // the logbook marks the reading the clinic commented on (its one row, bound as the list binds it)
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        int mark = -1;
        for (int i = 0; i < 50 && mark != android.view.View.VISIBLE; i++) {
            Screens.run(100);
            androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.recycler_fragment_dairy_readings);
            @SuppressWarnings("rawtypes") androidx.recyclerview.widget.RecyclerView.Adapter a = list.getAdapter();
            for (int k = 0; a != null && k < a.getItemCount(); k++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(k));
                a.bindViewHolder(h, k);
                android.view.View tag = h.itemView.findViewById(R.id.iv_record_comment_tag);
                if (tag != null) mark = tag.getVisibility();
            }
        }
        assertEquals(android.view.View.VISIBLE, mark);
    }
}
