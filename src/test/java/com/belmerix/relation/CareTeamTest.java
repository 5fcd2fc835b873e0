package com.belmerix.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.database.entity.matterMost.MemberAndMessage;
import com.belmerix.gp920beta.InputInvitationCodeActivity;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.adapter.ChatAdapter;
import com.belmerix.ui.module.manualInputInvitationCode.ManualInputInvitationCodeActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.relation.RelationActivity;
import com.belmerix.utils.MatterMostUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Clinics;
import server.StubBackend;

/** A clinic linked by invitation code, chatting with it, and removing the link with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {
    private static final Duration WAIT = Duration.ofSeconds(20);

    /** The system creates the manifest's providers (FirebaseInitProvider starts FirebaseApp); Robolectric's runner leaves them out. */
    @Before
    public void firebase() {
        Screens.firebase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void clinicAddedByCodeIsListedChatsAndIsRemovedWithTheCode() throws Exception {
        StubBackend.start();
        long uid = StubBackend.addAccount("886", "912000301", null, "Chen Ya", "F", "19800520", "2");
        String code = Clinics.open("Sunrise Clinic", "Nurse Lee", 2);
        int clinic = Clinics.uidOf(code);
        Activity main = SignIn.again("0912000301");
        Screens.meTab(main);

        // add: Me tab → care team → the relation screen's invite button → scan screen → manual code → add now
        Activity relation = relationScreen(main);
        assertTrue(Screens.describe(relation), Screens.describe(relation).contains(relation.getString(R.string.no_relation_invite)));
        enterCode(relation, code);
        assertTrue(Screens.describe(relation).contains("Sunrise Clinic"));
        Screens.click(relation.findViewById(R.id.checkBoxAddRelationFragmentCheckBox));
        assertTrue(Screens.describe(relation), Screens.click(relation.getWindow().getDecorView(), relation.getString(R.string.add_relation_add_now)));
        for (int i = 0; i < 20 && !Screens.describe(relation).contains(relation.getString(R.string.invite_reviewing)); i++) Screens.run(100);
        assertTrue(Screens.describe(relation), Screens.describe(relation).contains("Sunrise Clinic"));
        assertEquals(1, Clinics.linkStatus(clinic, uid)); // verifying

        // the clinic accepts; the app syncs its relations as on the CLINIC_RELATIONSHIP push
        assertTrue(Clinics.answerRequest(clinic, uid, true));
        NetworkController.getInstance().relationListSync();
        for (int i = 0; i < 30; i++) Screens.run(100);
        relation.finish();
        relation = relationScreen(main);
        RecyclerView list = relation.findViewById(R.id.recyclerRelationListFragmentList);
        Screens.click(list.getChildAt(0));
        for (int i = 0; i < 10; i++) Screens.run(100);
        assertTrue(Screens.describe(relation).contains(relation.getString(R.string.deauthorize)));

        // chat: a message sent reaches the clinic's chat server, and the clinic's reply shows
        Screens.click(relation.findViewById(R.id.btnRelationInfoFragmentSendMessage));
        Intent chatIntent = Screens.startedIntent(relation, "ChatActivity");
        Activity chat = Screens.start(chatIntent);
        ((EditText) chat.findViewById(R.id.editChatInputContent)).setText("My sugar was high today");
        assertTrue(Screens.describe(chat), Screens.click(chat.getWindow().getDecorView(), chat.getString(R.string.send_out)));
        for (int i = 0; i < 30 && Clinics.messages(clinic, uid).isEmpty(); i++) Screens.run(100);
        assertEquals("[Chen Ya: _notify My sugar was high today]", Clinics.messages(clinic, uid).toString());
        Clinics.reply(clinic, uid, "Please measure again before dinner");
        chat.finish();
        chat = Screens.start(chatIntent);
        for (int i = 0; i < 20 && !Screens.describe(chat).contains("Please measure"); i++) {
            ((RecyclerView) chat.findViewById(R.id.recycler_chat_list)).requestLayout();
            Screens.run(100);
        }
        assertTrue(Screens.describe(chat), Screens.describe(chat).contains("Please measure again before dinner"));

        // remove: back from the chat, the care-team screen is built again (onStart), so the clinic is opened again from
        // the list; deauthorize → confirm → SMS code → the link is gone on the server and locally
        chat.finish();
        relation.finish();
        relation = relationScreen(main);
        list = relation.findViewById(R.id.recyclerRelationListFragmentList);
        Screens.click(list.getChildAt(0));
        for (int i = 0; i < 10; i++) Screens.run(100);
        Screens.click(relation.findViewById(R.id.textRelationInfoFragmentDeauthorize));
        Screens.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Screens.run(100);
        Screens.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity verify = Screens.start(Screens.startedIntent(relation, "UniversalVerifyCodeActivity"));
        ((EditText) verify.findViewById(R.id.editUniversalVerifyCode)).setText(StubBackend.lastCode("912000301"));
        Screens.click(verify.findViewById(R.id.btnUniversalVerifyCodeNext));
        for (int i = 0; i < 30 && !verify.isFinishing(); i++) Screens.run(100);
        assertTrue(verify.isFinishing());
        assertEquals(4, Clinics.linkStatus(clinic, uid)); // unauthorized
        assertEquals(ConnectionsEntity.ConnectionStatus.UNAUTHORIZED, ConnectionsDAO.getInstance(main).queryConnectionByUid(clinic).getStatus());
    }

    @Test
    public void theRequestSentMessageStaysWhenThePhoneIsTurned() throws Exception {
        SignIn.freshProcess();
        StubBackend.start();
        StubBackend.addAccount("886", "912000302", null, "Lin Mei", "F", "19820410", "2");
        String code = Clinics.open("Harbour Clinic", "Nurse Wu", 2);
        Activity main = SignIn.again("0912000302");
        Screens.meTab(main);
        Activity relation = relationScreen(main);
        enterCode(relation, code);
        Screens.click(relation.findViewById(R.id.checkBoxAddRelationFragmentCheckBox));
        assertTrue(Screens.describe(relation), Screens.click(relation.getWindow().getDecorView(), relation.getString(R.string.add_relation_add_now)));
        String sent = relation.getString(R.string.invite_requestSend);
        for (int i = 0; i < 100 && !showing(sent); i++) Screens.idle(100);
        assertTrue("the request-sent message shows", showing(sent));

        // the phone is turned while the message shows: it is shown again
        Activity turned = Screens.recreate(relation);
        assertTrue(turned instanceof RelationActivity);
        assertTrue("the message is gone after the turn", showing(sent));
    }

    /** The relation screen's invite button → scan screen → manual code → next; back on the relation screen. */
    private static void enterCode(Activity relation, String code) throws Exception {
        Screens.click(relation.findViewById(R.id.btnInvite));
        Activity scan = Screens.startedFrom(relation, InputInvitationCodeActivity.class);
        Screens.click(scan.findViewById(R.id.textScanQRCodeInputTheStoreCode));
        Activity manual = Screens.startedFrom(scan, ManualInputInvitationCodeActivity.class);
        ((EditText) manual.findViewById(R.id.editManualInputInvitationCodeInputCode)).setText(code);
        Thread.sleep(3000); // the app ignores a second tap within 3 s
        Screens.click(manual.findViewById(R.id.textManualInputInvitationCodeNext));
        for (int i = 0; i < 50 && !manual.isFinishing(); i++) Screens.run(100);
        Screens.returnResult(manual, scan);
        Screens.returnResult(scan, relation);
    }

    /** Whether the dialog in front shows this text. */
    private static boolean showing(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text);
    }

    @After
    public void endProcess() throws Exception {
        SignIn.forget();
    }

    /** Older messages loaded above the "new messages" marker: a message that arrives then removes the marker, no message. */
    @Test
    public void newMessageAfterOlderOnesWereLoadedRemovesTheMarker() {
        List<MemberAndMessage> rows = new ArrayList<>(Arrays.asList(message("Hello"), message(null), message("Are you there?")));
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), "chat.example", "token", rows);
        for (int i = 0; i < rows.size(); i++) adapter.getItemViewType(i);   // the list lays out its rows
        adapter.loadMoreMessage(ChatAdapter.Load.TOP, Collections.singletonList(message("Good morning")));
        adapter.refreshMessage(Collections.singletonList(message("Please measure again")));
        List<String> texts = new ArrayList<>();
        for (MemberAndMessage row : rows) texts.add(row.getName() == null ? "<marker>" : row.getMessage());
        assertEquals("[Good morning, Hello, Are you there?, Please measure again]", texts.toString());
    }

    /** Reload tapped on one missing-reading row, then its recycled holder bound to another such row: that row offers reload again. */
    @Test
    public void recycledMissingReadingRowOffersReload() {
        Context app = RuntimeEnvironment.getApplication();
        Screens.online(app);
        List<MemberAndMessage> rows = new ArrayList<>(Arrays.asList(missingReading("202610"), missingReading("202611")));
        ChatAdapter adapter = new ChatAdapter(app, "chat.example", "token", rows);
        List<String> reloaded = new ArrayList<>();
        adapter.setReloadGlucoseListener(new ChatAdapter.ReloadGlucoseListener() {
            @Override public void startReload(String ym) { reloaded.add(ym); }
            @Override public void showFailCheckNetToast() { }
        });
        // the chat list creates one holder, binds it to the first row, and binds it again to the second once recycled
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.imgItemUserTextCommentMissGlucoseReload).performClick();
        adapter.bindViewHolder(holder, 1);
        assertEquals("[202610]", reloaded.toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imgItemUserTextCommentMissGlucoseReload).getVisibility());
        assertEquals(app.getString(R.string.chat_reload_glucose), ((TextView) holder.itemView.findViewById(R.id.textItemUserTextCommentMissGlucoseReload)).getText().toString());
    }

    /** The user's own glucose message whose reading is not on this phone (the month to load again in "ym"). */
    private static MemberAndMessage missingReading(String ym) {
        MemberAndMessage m = new MemberAndMessage();
        m.setUid(Profile.getInstance(RuntimeEnvironment.getApplication()).getUid().toString());
        m.setName("Chen Ya");
        m.setMessage("My reading this morning");
        m.setFileIds(new ArrayList<>());
        JsonObject props = new JsonObject();
        props.addProperty("ym", ym);
        m.setProps(props);
        m.setStatus(MatterMostUtils.GlucoseStatus.GLUCOSE_EMPTY);
        return m;
    }

    /** A clinic's text message as the chat list holds it; a null text stands for the "new messages" marker (no name). */
    private static MemberAndMessage message(String text) {
        MemberAndMessage m = new MemberAndMessage();
        m.setUid("7001");
        m.setName(text == null ? null : "Nurse Lee");
        m.setMessage(text == null ? "" : text);
        m.setFileIds(new ArrayList<>());
        return m;
    }

    /** The care-team entry of the Me tab; the relation screen it opens. */
    private static Activity relationScreen(Activity main) throws Exception {
        // LoginOrRegister opens MainActivity again when a late download call reports back: drop such repeats
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.constraintMeFragmentMyProfileConnections));
        Activity relation = Screens.startedFrom(main, RelationActivity.class);
        Screens.run(300);
        return relation;
    }
}
