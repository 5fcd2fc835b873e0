/*
 * Drives the followers screen through ten invitations. Each round opens the invite flow, confirms
 * it, waits for the QR code, closes it and waits until the list shows one more link. The eleventh
 * tap must raise the limit dialog and leave the invite form unopened.
 */
package com.belmerix.follower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The followers' limit: followers and open links together fill at most ten places; an eleventh invitation is refused. */
@RunWith(RobolectricTestRunner.class)
public class FollowerLimitTest {

    @Test
    public void eleventhInvitationIsRefused() throws Exception {
        Screens.firebase(RuntimeEnvironment.getApplication());
        Activity main = SignIn.main("0912000402");
        Activity screen = FollowersTest.followersScreen(main);
        for (int i = 1; i <= 10; i++) {
            // The latest dialog is saved before the tap, so a refusal would show up as a new
            // dialog; none may appear for places 1 to 10.
            Dialog before = ShadowDialog.getLatestDialog();
            Screens.click(screen.findViewById(R.id.imgFollowersRight));
            Screens.idle(200);
            assertEquals("no refusal before place " + i, before, ShadowDialog.getLatestDialog());
            Screens.click(screen.findViewById(R.id.checkBoxInviteFollowerFragmentCheckBox));
            Screens.click(screen.findViewById(R.id.btnInviteFollowerFragmentAddNow));
            FollowersTest.until(() -> FollowersTest.qr(screen) != null);
            Screens.click(screen.findViewById(R.id.imgShareFollowerQRCodeClose));
            // Copied into an effectively final local so the lambda can use it.
            int links = i;
            FollowersTest.until(() -> FollowersTest.cells(screen).size() == links);
        }
        Screens.click(screen.findViewById(R.id.imgFollowersRight));
        Screens.idle(200);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(Screens.texts(refused.getWindow().getDecorView()).contains(screen.getString(R.string.follower_link_reach_limit)));
        // The invite form never opened, so its add button is absent from the screen.
        assertEquals(null, screen.findViewById(R.id.btnInviteFollowerFragmentAddNow));
    }
}
