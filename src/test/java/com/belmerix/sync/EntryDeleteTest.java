/*
 * Deletes one synced reading through the UI and checks the result in both places. It pairs a meter
 * holding 104 and 201, then long-presses the 201 row and taps Delete and Agree. It then picks the
 * "not my glucose" reason in the reason dialog and taps Delete again. It waits until the backend
 * marks 201 deleted and the logbook drops it, while 104 stays on both. Setup and teardown are
 * borrowed from a MeterSyncTest instance, whose freshInstallOnline and forgetBleManager must
 * bracket every test.
 */
package com.belmerix.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.gp920beta.utilities.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Deleting a meter's reading from the logbook: a reason, then gone here and on the backend. */
@RunWith(RobolectricTestRunner.class)
public class EntryDeleteTest {
    private final MeterSyncTest steps = new MeterSyncTest();

    @Before
    public void freshInstallOnline() throws Exception {
        steps.freshInstallOnline();
    }

    @After
    public void forgetBleManager() throws Exception {
        steps.forgetBleManager();
    }

    @Test
    public void aDeletedEntryIsGoneFromTheLogbookAndTheBackend() throws Exception {
        // Both readings fall on the same day, two days back, at 08:00 and 13:10; synced returns
        // only after the backend and the logbook each hold exactly 2.
        Activity main = steps.synced(steps.meter().measure(steps.reading(8, 0, 104)).measure(steps.reading(13, 10, 201)), 2);
        // Read after synced, because synced signs in a fresh account; an earlier read would give
        // another uid.
        long uid = Profile.getInstance(RuntimeEnvironment.getApplication()).getUid();

        View row = MeterSyncTest.row(main, "201");
        assertNotNull("201 not in the logbook", row);
        row.performLongClick();
        assertTrue(Screens.tapWhenShown(RuntimeEnvironment.getApplication().getString(R.string.delete)));
        assertTrue(Screens.tapWhenShown(RuntimeEnvironment.getApplication().getString(R.string.agree)));
        // The lambda yields the dialog only once the reason radio is inside a showing dialog, and
        // null otherwise, so an earlier confirmation dialog that is still the latest is not taken.
        Dialog reasons = Screens.await(MeterSyncTest.WAIT, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.radioNotMyGlucoseDeleteReasonDialog) != null ? d : null;
        });
        assertNotNull("no reason asked", reasons);
        TextView reason = reasons.findViewById(R.id.radioNotMyGlucoseDeleteReasonDialog);
        // The reason must be laid out with a nonzero width and carry the localized text, not
        // merely exist in the tree.
        assertTrue("the reason is not shown with its word", reason.isShown() && reason.getWidth() > 0
                && RuntimeEnvironment.getApplication().getString(R.string.delete_reason_not_my_glucose).contentEquals(reason.getText()));
        Screens.click(reason);
        View delete = reasons.findViewById(R.id.btnIncludeLeft);
        assertTrue("Delete not clickable after choosing a reason", delete.isClickable() && delete.getWidth() > 0);
        assertTrue(Screens.tapWhenShown(RuntimeEnvironment.getApplication().getString(R.string.delete)));

        // deletedOnBackend returns the entry only once it is flagged deleted, so this keeps
        // polling until the backend flips 201.
        assertNotNull("the backend kept the reading", Screens.await(MeterSyncTest.WAIT, () -> MeterSyncTest.deletedOnBackend(uid, "201")));
        // The lambda is inverted: null while 201 is still listed, and true once it is gone.
        assertNotNull("the logbook still shows it", Screens.await(MeterSyncTest.WAIT, () -> MeterSyncTest.logbookValues(main).contains("201") ? null : true));
        assertTrue(MeterSyncTest.logbookValues(main).contains("104"));
        // deletedOnBackend returns null when 104 is either absent or present but not deleted; the
        // assertion before this one rules out absent.
        assertFalse(MeterSyncTest.deletedOnBackend(uid, "104") != null);
    }

}
