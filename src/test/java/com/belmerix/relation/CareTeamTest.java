package com.belmerix.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.Screens;
import com.belmerix.gp920beta.InputInvitationCodeActivity;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.ui.module.manualInputInvitationCode.ManualInputInvitationCodeActivity;
import com.belmerix.ui.module.relation.RelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import server.Clinics;
import server.StubBackend;

/** Job 9: a clinic linked by invitation code, chatting with it, and removing the link with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {

    @Test
    public void clinicAddedByCodeIsListedChatsAndIsRemovedWithTheCode() throws Exception {
        StubBackend.start();
        long uid = StubBackend.addAccount("886", "912000301", null, "Chen Ya", "F", "19800520", "2");
        String code = Clinics.open("Sunrise Clinic", "Nurse Lee", 2);
        int clinic = Clinics.uidOf(code);
        Activity signedIn = signIn("912000301");

        // add: the relation screen's invite button → scan screen → manual code → add now
        Activity relation = Screens.start(new Intent(signedIn, RelationActivity.class).putExtra("position", "1"));
        relation.findViewById(R.id.btnInvite).performClick();
        Activity scan = startedFrom(relation, InputInvitationCodeActivity.class);
        scan.findViewById(R.id.textScanQRCodeInputTheStoreCode).performClick();
        Activity manual = startedFrom(scan, ManualInputInvitationCodeActivity.class);
        ((EditText) manual.findViewById(R.id.editManualInputInvitationCodeInputCode)).setText(code);
        Thread.sleep(3000); // the app ignores a second tap within 3 s
        manual.findViewById(R.id.textManualInputInvitationCodeNext).performClick();
        for (int i = 0; i < 50 && !manual.isFinishing(); i++) run(100);
        returnResult(manual, scan);
        returnResult(scan, relation);
        assertTrue(Screens.describe(relation).contains("Sunrise Clinic"));
        relation.findViewById(R.id.checkBoxAddRelationFragmentCheckBox).performClick();
        relation.findViewById(R.id.btnAddRelationFragmentAddNow).performClick();
        for (int i = 0; i < 20 && !Screens.describe(relation).contains(relation.getString(R.string.invite_reviewing)); i++) run(100);
        assertTrue(Screens.describe(relation), Screens.describe(relation).contains("Sunrise Clinic"));
        assertEquals(1, Clinics.linkStatus(clinic, uid)); // verifying

        // the clinic accepts; the app syncs its relations as on the CLINIC_RELATIONSHIP push
        assertTrue(Clinics.answerRequest(clinic, uid, true));
        NetworkController.getInstance().relationListSync();
        for (int i = 0; i < 30; i++) run(100);
        relation = Screens.start(new Intent(signedIn, RelationActivity.class).putExtra("position", "1"));
        RecyclerView list = relation.findViewById(R.id.recyclerRelationListFragmentList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        for (int i = 0; i < 10; i++) run(100);
        assertTrue(Screens.describe(relation).contains(relation.getString(R.string.deauthorize)));

        // chat: a message sent reaches the clinic's chat server, and the clinic's reply shows
        relation.findViewById(R.id.btnRelationInfoFragmentSendMessage).performClick();
        Intent chatIntent = startedIntent(relation, "ChatActivity");
        Activity chat = Screens.start(chatIntent);
        ((EditText) chat.findViewById(R.id.editChatInputContent)).setText("My sugar was high today");
        chat.findViewById(R.id.textChatInputPost).performClick();
        for (int i = 0; i < 30 && Clinics.messages(clinic, uid).isEmpty(); i++) run(100);
        assertEquals("[Chen Ya: _notify My sugar was high today]", Clinics.messages(clinic, uid).toString());
        Clinics.reply(clinic, uid, "Please measure again before dinner");
        chat.finish();
        chat = Screens.start(chatIntent);
        for (int i = 0; i < 20 && !Screens.describe(chat).contains("Please measure"); i++) {
            run(100);
            RecyclerView messages = chat.findViewById(R.id.recycler_chat_list);
            messages.measure(0, 0);
            messages.layout(0, 0, 1000, 3000);
        }
        assertTrue(Screens.describe(chat), Screens.describe(chat).contains("Please measure again before dinner"));

        // remove: deauthorize → confirm → SMS code → the link is gone on the server and locally
        relation.findViewById(R.id.textRelationInfoFragmentDeauthorize).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(100);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity verify = Screens.start(startedIntent(relation, "UniversalVerifyCodeActivity"));
        ((EditText) verify.findViewById(R.id.editUniversalVerifyCode)).setText(StubBackend.lastCode("912000301"));
        verify.findViewById(R.id.btnUniversalVerifyCodeNext).performClick();
        for (int i = 0; i < 30 && !verify.isFinishing(); i++) run(100);
        assertTrue(verify.isFinishing());
        assertEquals(4, Clinics.linkStatus(clinic, uid)); // unauthorized
        assertEquals(ConnectionsEntity.ConnectionStatus.UNAUTHORIZED, ConnectionsDAO.getInstance(signedIn).queryConnectionByUid(clinic).getStatus());
    }

    /** Welcome → terms → code → signed in; the last screen reached. */
    static Activity signIn(String number) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Welcome2ndActivity.class));
        ((EditText) a.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText("0" + number);
        a.findViewById(R.id.btnWelcome2ndContinue).performClick();
        Activity terms = await(a);
        terms.findViewById(R.id.btnTermsAndConditionsAgree).performClick();
        Dialog d = null;
        for (int i = 0; i < 100 && d == null; i++) {
            run(100);
            d = ShadowDialog.getLatestDialog();
        }
        click(d.getWindow().getDecorView(), terms.getString(R.string.ok));
        Activity v = await(terms);
        ((EditText) v.findViewById(R.id.editUniversalVerifyCode)).setText(StubBackend.lastCode(number));
        v.findViewById(R.id.btnUniversalVerifyCodeNext).performClick();
        Activity next = await(v);
        assertNotNull(next);
        return next;
    }

    private static void run(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Thread.sleep(ms);
    }

    private static Activity await(Activity from) throws Exception {
        Activity n = null;
        for (int i = 0; i < 100 && n == null; i++) {
            n = Screens.next(from, java.time.Duration.ofMillis(100));
            if (n == null) Thread.sleep(100);
        }
        return n;
    }

    /** The intent of the next activity of that name the screen started (others started before it are skipped). */
    private static Intent startedIntent(Activity from, String simpleName) throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent n = Shadows.shadowOf(from).getNextStartedActivity();
            if (n != null && n.getComponent() != null && n.getComponent().getClassName().endsWith("." + simpleName)) return n;
            if (n == null) run(100);
        }
        throw new AssertionError(simpleName + " was not started");
    }

    private static Activity startedFrom(Activity from, Class<? extends Activity> cls) throws Exception {
        return Screens.start(startedIntent(from, cls.getSimpleName()));
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        Shadows.shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
