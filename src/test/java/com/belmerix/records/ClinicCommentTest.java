/*
 * Links a signed-in patient to clinics on the backend, enters a glucose reading, and follows
 * comments on it in both directions. Relations are synced directly with relationListSync, and
 * clinic answers arrive as RemoteMessage pushes passed to a freshly set-up MyFCMService. The first
 * test checks that a comment posted from the details screen reaches the clinic's message list,
 * that the clinic's answer shows with the doctor's name, and that the logbook row gets its comment
 * mark. The second test removes one of two commenting clinics through the care team flow,
 * including an SMS code, and checks that the other clinic's later answer still shows. The answer
 * helper polls the details screen until the answer text appears.
 */
package com.belmerix.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.service.MyFCMService;
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity;
import com.belmerix.ui.module.newGlucose.NewGlucoseResultActivity;
import com.belmerix.ui.module.relation.RelationActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Clinics;
import server.StubBackend;

/** Commenting to a linked clinic on a reading, and the clinic's comment showing in the reading's details. */
@RunWith(RobolectricTestRunner.class)
public class ClinicCommentTest {

    @Test
    public void commentOnAReadingReachesTheClinicAndItsAnswerShowsInTheDetails() throws Exception {
        Activity main = SignIn.main("0911000901");
        long uid = Profile.getInstance(main).getUid();
        // Clinics.open returns a value from which uidOf takes the clinic's id, which is then used
        // for every later call against that clinic.
        int clinic = Clinics.uidOf(Clinics.open("Harbor Clinic", "Dr. Wu", 1));
        Clinics.addPatient(clinic, uid);
        NetworkController.getInstance().relationListSync(); // as on the CLINIC_RELATIONSHIP push
        // Three seconds let the relation sync finish, so the details screen later finds the
        // clinic.
        Screens.run(3000);

        Activity info = readingDetails(main, "187");

        // the comment bar → the clinic's box → send
        Screens.click(info.findViewById(R.id.includeIncludeGlucoseComment));
        ((EditText) info.findViewById(R.id.editIncludeGlucoseCommentPost)).setText("Is this too high after lunch?");
        Screens.click(info.findViewById(R.id.btnIncludeGlucoseCommentPost));
        // Waits up to five seconds until the clinic holds at least two messages for this patient.
        for (int i = 0; i < 50 && Clinics.messages(clinic, uid).size() < 2; i++) Screens.run(100);
        List<String> onServer = Clinics.messages(clinic, uid);
        // Only the last message is checked; the server keeps it as sender name and colon, then the
        // _notify marker, then the text typed.
        assertEquals(onServer.toString(), "Chen Hui: _notify Is this too high after lunch?", onServer.get(onServer.size() - 1));
        Screens.run(1000);
        assertTrue(Screens.describe(info), Screens.describe(info).contains("Is this too high after lunch?"));

        // the clinic answers on the reading; the chat service's push reaches the app
        String resultKey = JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray().get(0).getAsJsonObject().get("resultKey").getAsString();
        RemoteMessage push = new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .setData(Clinics.commentOnReading(clinic, uid, resultKey, "A little high; walk after lunch")).build();
        // onMessageReceived is called directly on a new service instance, as Firebase would call
        // it on delivery.
        Robolectric.setupService(MyFCMService.class).onMessageReceived(push);
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains("walk after lunch"); i++) {
            Screens.run(100);
            shown = Screens.describe(info);
        }
        assertTrue(shown, shown.contains("A little high; walk after lunch"));
        // The doctor name given to Clinics.open must show with the answer.
        assertTrue(shown, shown.contains("Dr. Wu"));

        // the logbook marks the reading the clinic commented on (its one row, bound as the list binds it)
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        // The mark starts at -1, so the loop keeps polling until some bound row reports its tag as
        // VISIBLE, for up to 50 rounds.
        int mark = -1;
        for (int i = 0; i < 50 && mark != android.view.View.VISIBLE; i++) {
            Screens.run(100);
            androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.recycler_fragment_dairy_readings);
            @SuppressWarnings("rawtypes") androidx.recyclerview.widget.RecyclerView.Adapter a = list.getAdapter();
            for (int k = 0; a != null && k < a.getItemCount(); k++) {
                // Each row gets its own holder, created and bound here outside layout, so the
                // check does not depend on which rows are on screen; mark takes the last row's
                // value.
                androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(k));
                a.bindViewHolder(h, k);
                android.view.View tag = h.itemView.findViewById(R.id.iv_record_comment_tag);
                if (tag != null) mark = tag.getVisibility();
            }
        }
        assertEquals(android.view.View.VISIBLE, mark);
    }

    /** Two clinics answer on a reading; one is then removed from the care team, and the other's next answer still shows. */
    @Test
    public void aClinicsAnswerShowsAfterAnotherCommentingClinicWasRemoved() throws Exception {
        Activity main = SignIn.main("0911000902");
        long uid = Profile.getInstance(main).getUid();
        int harbor = Clinics.uidOf(Clinics.open("Harbor Clinic", "Dr. Wu", 1));
        int river = Clinics.uidOf(Clinics.open("River Clinic", "Dr. Lin", 1));
        Clinics.addPatient(harbor, uid);
        Clinics.addPatient(river, uid);
        NetworkController.getInstance().relationListSync(); // as on the CLINIC_RELATIONSHIP push
        Screens.run(3000);

        Activity info = readingDetails(main, "203");
        String resultKey = JsonParser.parseString(server.Readings.of(uid)).getAsJsonArray().get(0).getAsJsonObject().get("resultKey").getAsString();
        // Both clinics answer the same resultKey before one of them is removed.
        answer(info, harbor, uid, resultKey, "Check again before dinner");
        answer(info, river, uid, resultKey, "Bring your meter on Friday");
        info.finish();

        // Me tab → care team → Harbor Clinic → deauthorize → confirm → SMS code
        Screens.meTab(main);
        Shadows.shadowOf(main.getApplication()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.constraintMeFragmentMyProfileConnections));
        Activity relation = Screens.startedFrom(main, RelationActivity.class);
        Screens.run(300);
        assertTrue(Screens.describe(relation), Screens.click(relation.getWindow().getDecorView(), "Harbor Clinic"));
        Screens.run(1000);
        Screens.click(relation.findViewById(R.id.textRelationInfoFragmentDeauthorize));
        // Two dialogs in turn: the first is answered with its negative button and the second with
        // its positive one, which leads to the code screen.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Screens.run(100);
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity verify = Screens.start(Screens.startedIntent(relation, "UniversalVerifyCodeActivity"));
        ((EditText) verify.findViewById(R.id.editUniversalVerifyCode)).setText(StubBackend.lastCode("911000902"));
        Screens.click(verify.findViewById(R.id.btnUniversalVerifyCodeNext));
        // The code screen finishes once verification succeeds; the test waits up to three seconds.
        for (int i = 0; i < 30 && !verify.isFinishing(); i++) Screens.run(100);
        assertTrue(verify.isFinishing());
        relation.finish();

        // the reading again, from the logbook; River Clinic answers once more
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        Screens.run(1000);
        RecyclerView list = main.findViewById(R.id.recycler_fragment_dairy_readings);
        // The row is found by its text 203, because the details screen was finished earlier and
        // must be reopened from the list.
        assertTrue(Screens.describe(main), Screens.click(list, "203"));
        info = Screens.startedFrom(main, GlucoseResultInformationActivity.class);
        Screens.run(2000);
        // The assertion that the remaining clinic's answer shows is made inside answer.
        answer(info, river, uid, resultKey, "See you on Friday");
    }

    /** The clinic comments on the reading; the chat service's push reaches the app and the comment shows in the details. */
    private static void answer(Activity info, int clinic, long uid, String resultKey, String text) throws Exception {
        // The data map comes from the backend's own comment call, so the push carries what the
        // server stored.
        RemoteMessage push = new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .setData(Clinics.commentOnReading(clinic, uid, resultKey, text)).build();
        Robolectric.setupService(MyFCMService.class).onMessageReceived(push);
        String shown = "";
        // The screen description is read again every 100 ms, for up to 50 tries, until it contains
        // the text.
        for (int i = 0; i < 50 && !shown.contains(text); i++) {
            Screens.run(100);
            shown = Screens.describe(info);
        }
        assertTrue(shown, shown.contains(text));
    }

    /** A reading typed in from the toolbar's add button; the details screen it opens. */
    private static Activity readingDetails(Activity main, String value) throws Exception {
        // The toolbar's add button opens a menu, and the glucose entry in it starts
        // NewGlucoseResultActivity.
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddDataHealthGlucose));
        Activity entry = Screens.startedFrom(main, NewGlucoseResultActivity.class);
        Screens.enterGlucose(entry, value);
        // Saving the value moves on to the details screen, which gets two seconds to load.
        Activity info = Screens.startedFrom(entry, GlucoseResultInformationActivity.class);
        Screens.run(2000);
        return info;
    }
}
