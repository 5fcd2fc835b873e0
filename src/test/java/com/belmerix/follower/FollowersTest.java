package com.belmerix.follower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.follower.FollowersActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.FollowerApi;

/** A sharing link made and listed; the person who takes it is listed and removed. */
@RunWith(RobolectricTestRunner.class)
public class FollowersTest {

    /** The system creates the manifest's providers (FirebaseInitProvider starts FirebaseApp); Robolectric's runner leaves them out. */
    @Before
    public void firebase() {
        Screens.firebase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void linkIsListedAndItsFollowerIsRemoved() throws Exception {
        Activity main = SignIn.main("0912000401");
        long uid = Profile.getInstance(main).getUid();

        // Me tab → followers: none yet, so the intro's button opens the invite screen; agree → add now → QR code
        Activity screen = followersScreen(main);
        String link = inviteLink(screen);
        assertTrue(link, link.startsWith("https://data-share-api.brand.example/s/"));
        assertTrue(Screens.describe(screen), Screens.describe(screen).contains("Valid until "));

        // closing the code goes back to the list, where the open link shows as an invitation, as the service lists it
        Screens.click(screen.findViewById(R.id.imgShareFollowerQRCodeClose));
        until(() -> cells(screen).contains(screen.getString(R.string.inviting)));
        screen.finish();
        Activity listed = followersScreen(main);
        until(() -> cells(listed).equals(List.of(listed.getString(R.string.inviting))));

        // the other person's app scans the code and takes the link; the list, opened again, shows them
        assertTrue(FollowerApi.acceptLink(link, "Mei") > 0);
        listed.finish();
        Activity again = followersScreen(main);
        until(() -> cells(again).contains("Mei"));
        assertEquals(1, cells(again).size());
        assertFalse("the intro's invite button stays beside a follower", again.findViewById(R.id.btnFollowersListInit).isShown());

        // their card → the follower screen (its Edit button stays hidden: View.GONE in initView, so a person cannot rename)
        View card = ((ViewGroup) again.findViewById(R.id.gridLayoutFollowers)).getChildAt(0);
        Screens.click(card.findViewById(R.id.cardWidgetFollowerCell));
        Screens.idle(300);
        assertEquals("Mei", ((EditText) again.findViewById(R.id.editFollowerName)).getText().toString());
        assertFalse(again.findViewById(R.id.textEditFollowerRight).isShown());

        // remove → confirm: gone from the service and from the list
        Screens.click(again.findViewById(R.id.textEditFollowerRemove));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.click(confirm.getWindow().getDecorView(), again.getString(R.string.delete)));
        until(() -> cells(again).isEmpty() && again.findViewById(R.id.gridLayoutFollowers).isShown());
        assertEquals(Collections.emptyList(), FollowerApi.followers(uid));
    }

    @Test
    public void theCodeKeepsItsLinkAndTimeWhenThePhoneIsTurned() throws Exception {
        Activity main = SignIn.main("0912000403");
        Activity screen = followersScreen(main);
        String link = inviteLink(screen);
        String validUntil = ((android.widget.TextView) screen.findViewById(R.id.textShareFollowerQRCodeDate)).getText().toString();

        // the phone is turned: the screen lays its list over the code again; Back, pressed twice (the screen's own Back
        // handling takes the first press), brings the code back, with the link and time it had
        Activity turned = Screens.recreate(screen);
        for (int i = 0; i < 2; i++) {
            Screens.idle(300);
            ((androidx.activity.ComponentActivity) turned).getOnBackPressedDispatcher().onBackPressed();
        }
        until(() -> link.equals(qr(turned)));
        assertEquals(validUntil, ((android.widget.TextView) turned.findViewById(R.id.textShareFollowerQRCodeDate)).getText().toString());
    }

    @Test
    public void theFollowerScreenKeepsItsFollowerWhenThePhoneIsTurned() throws Exception {
        Activity main = SignIn.main("0912000405");
        Activity screen = followerCard(main, "Mei");

        // the phone is turned: the list is laid over the follower screen again, and Back, pressed twice, brings it back
        Activity turned = Screens.recreate(screen);
        for (int i = 0; i < 2; i++) {
            Screens.idle(300);
            ((androidx.activity.ComponentActivity) turned).getOnBackPressedDispatcher().onBackPressed();
        }
        until(() -> {
            View name = turned.findViewById(R.id.editFollowerName);
            return name != null && name.isShown();
        });
        assertEquals("Mei", ((EditText) turned.findViewById(R.id.editFollowerName)).getText().toString());
    }

    @Test
    public void aRemovalTheServiceRefusesIsToldAndTheFollowerScreenStays() throws Exception {
        Activity main = SignIn.main("0912000407");
        Activity screen = followerCard(main, "Mei");

        // Mei stops following on her phone while this screen is open; the service then refuses the removal
        assertTrue(FollowerApi.stopFollowing(followerId));
        Screens.click(screen.findViewById(R.id.textEditFollowerRemove));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.click(confirm.getWindow().getDecorView(), screen.getString(R.string.delete)));
        until(() -> "No such follower for this data owner".equals(ShadowToast.getTextOfLatestToast()));
        Screens.idle(300);
        assertTrue(Screens.describe(screen), screen.findViewById(R.id.textEditFollowerRemove).isShown());
    }

    private static int followerId;

    /** No followers yet: the intro's button opens the invite screen; agree → add now; the QR code's link. */
    private static String inviteLink(Activity screen) throws Exception {
        assertTrue(Screens.describe(screen), Screens.click(screen.getWindow().getDecorView(), screen.getString(R.string.followers_list_init_invite)));
        Screens.idle(300);
        Screens.click(screen.findViewById(R.id.checkBoxInviteFollowerFragmentCheckBox));
        assertTrue(Screens.describe(screen), Screens.click(screen.getWindow().getDecorView(), screen.getString(R.string.add_relation_add_now)));
        until(() -> qr(screen) != null);
        return qr(screen);
    }

    /** Invites through the Me tab's followers screen; the named person takes the link; their card opened on the list. */
    static Activity followerCard(Activity main, String name) throws Exception {
        Activity screen = followersScreen(main);
        String link = inviteLink(screen);
        Screens.click(screen.findViewById(R.id.imgShareFollowerQRCodeClose));
        until(() -> cells(screen).contains(screen.getString(R.string.inviting)));
        screen.finish();
        followerId = FollowerApi.acceptLink(link, name);
        assertTrue(followerId > 0);
        Activity listed = followersScreen(main);
        until(() -> cells(listed).contains(name));
        View card = ((ViewGroup) listed.findViewById(R.id.gridLayoutFollowers)).getChildAt(0);
        Screens.click(card.findViewById(R.id.cardWidgetFollowerCell));
        Screens.idle(300);
        assertEquals(name, ((EditText) listed.findViewById(R.id.editFollowerName)).getText().toString());
        return listed;
    }

    /** The followers entry of the Me tab; the screen it opens. */
    static Activity followersScreen(Activity main) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe));
        Screens.idle(300);
        Screens.click(main.findViewById(R.id.constraintMeFragmentMyProfileFollowers));
        for (int i = 0; i < 50; i++) {
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            if (next != null && FollowersActivity.class.getName().equals(next.getComponent().getClassName())) {
                Activity a = Screens.start(next);
                Screens.idle(300);
                return a;
            }
            Screens.idle(100);
        }
        throw new AssertionError("the followers screen was not opened");
    }

    /** The names and labels on the follower grid's cards that show something. */
    static List<String> cells(Activity screen) {
        List<String> texts = new java.util.ArrayList<>();
        ViewGroup grid = screen.findViewById(R.id.gridLayoutFollowers);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CharSequence t = ((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.textWidgetFollowerCell)).getText();
            if (t.length() > 0) texts.add(t.toString());
        }
        return texts;
    }

    /** What a phone's camera reads from the QR code on the screen, or null while none shows or it does not read yet. */
    static String qr(Activity screen) {
        ImageView img = screen.findViewById(R.id.imgShareFollowerQRCode);
        if (img == null || !img.isShown() || !(img.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int m = 16, w = b.getWidth() + 2 * m, h = b.getHeight() + 2 * m;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xFFFFFFFF); // the quiet zone around the printed code
        for (int y = 0; y < b.getHeight(); y++) b.getPixels(px, (y + m) * w + m, w, 0, y, b.getWidth(), 1);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        } catch (com.google.zxing.ReaderException e) {
            return null; // the code is still being drawn: the person holds the camera on it a moment longer
        }
    }

    /** Lets the app's threads and the main looper run until the condition holds (at most 15 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Screens.idle(50);
        assertTrue("timed out", done.getAsBoolean());
    }

}
