package com.belmerix.follower;

import static com.belmerix.follower.FollowersTest.cells;
import static com.belmerix.Screens.deliver;
import static com.belmerix.Screens.idle;
import static com.belmerix.follower.FollowersTest.qr;
import static com.belmerix.follower.FollowersTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.belmerix.GP920Application;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.database.entity.follower.Follower;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.service.MyFCMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.FollowerApi;

/** Followers through the push path: the service's NEW_FOLLOWER / DELETE_FOLLOWER messages, as Firebase hands them to MyFCMService. */
@RunWith(RobolectricTestRunner.class)
public class FollowerPushTest {

    @Before
    public void firebase() {
        Screens.firebase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void joiningFollowerIsAnnouncedAndListedAndOneWhoLeavesIsToldOnTheMainScreen() throws Exception {
        MyFCMService fcm = Robolectric.setupService(MyFCMService.class);
        Activity main = SignIn.main("0912000421");
        long uid = Profile.getInstance(main).getUid();

        // Me tab → followers (the main screen goes to the background) → invite → QR code → back to the list
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe));
        idle(300);
        Screens.click(main.findViewById(R.id.constraintMeFragmentMyProfileFollowers));
        Activity screen = Screens.follow(main, Duration.ofSeconds(10));
        idle(300);
        Screens.click(screen.findViewById(R.id.btnFollowersListInit));
        idle(300);
        Screens.click(screen.findViewById(R.id.checkBoxInviteFollowerFragmentCheckBox));
        Screens.click(screen.findViewById(R.id.btnInviteFollowerFragmentAddNow));
        until(() -> qr(screen) != null);
        String link = qr(screen);
        Screens.click(screen.findViewById(R.id.imgShareFollowerQRCodeClose));
        List<String> inviting = List.of(screen.getString(R.string.inviting));
        until(() -> cells(screen).equals(inviting));

        // the other person takes the link; the service's push reaches the open screen, which asks before it refreshes
        int follower = FollowerApi.acceptLink(link, "Mei");
        deliver(fcm, FollowerApi.lastPush(uid));
        Dialog asked = shown(screen.getString(R.string.new_follower_notification_title));
        assertTrue(Screens.texts(asked.getWindow().getDecorView()).contains("Mei is now following you"));
        assertEquals(inviting, cells(screen));
        assertTrue(Screens.click(asked.getWindow().getDecorView(), screen.getString(R.string.ok)));
        until(() -> cells(screen).equals(List.of("Mei")));

        // they stop following while this screen is open: the stored list is refreshed at once, and the message
        // waits for the main screen, which shows it when back brings it up again
        assertEquals(1, stored().size());
        assertTrue(FollowerApi.stopFollowing(follower));
        deliver(fcm, FollowerApi.lastPush(uid));
        until(() -> stored().isEmpty());
        ((androidx.activity.ComponentActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        Screens.resume(main);
        Dialog told = shown(main.getString(R.string.delete_follower_notification_title));
        assertTrue(Screens.texts(told.getWindow().getDecorView()).contains("Mei removed you as a follower"));
    }

    /** The dialog showing with this title, waiting for it up to 15 s. */
    private static Dialog shown(String title) throws InterruptedException {
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(title);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The followers kept in the app's database. */
    private static List<Follower> stored() {
        AtomicReference<List<Follower>> all = new AtomicReference<>();
        GP920Application.getDatabaseManager().provideFollowerDataSource().getAllFollowers(l -> {
            all.set(l);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && all.get() == null; i++) {
            try {
                idle(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (all.get() == null) throw new AssertionError("the follower table did not answer");
        return all.get();
    }
}
