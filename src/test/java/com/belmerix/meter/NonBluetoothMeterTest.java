/*
 * Drives the pairing screen's no-Bluetooth link into RegisterNotBluetoothMeterActivity under
 * Robolectric, with each case signing in through MeterPairTest.pairingScreen and following the tap
 * to the registration form. The first case fills the whole form: a camera result, a serial, a
 * store found by search, a county and township from the wheels, a street address and the info
 * view. It then checks that the meter is bound to the signed-in uid on the backend and stored
 * locally with the store's full name. The second case checks only that the address dialog's search
 * text narrows the county wheel and the town wheel follows it. Setup runs before each case, and
 * teardown reuses MeterPairTest's.
 */
package com.belmerix.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.meterInfo.MeterInfoActivity;
import com.belmerix.ui.module.registerNotBluetoothMeter.RegisterNotBluetoothMeterActivity;
import com.belmerix.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import server.Meters;

/** A meter without Bluetooth registered with a receipt photo and a store, from the pairing screen. */
@RunWith(RobolectricTestRunner.class)
public class NonBluetoothMeterTest {

    /**
     * Runs before each test: freshProcess is called first, then Screens.firebase and
     * Screens.online both act on the same Application.
     */
    @Before
    public void onlineWithFirebase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new install in a new process, as MeterPairTest starts each of its cases
        SignIn.freshProcess();
        Screens.firebase(app);
        Screens.online(app);
    }

    /**
     * forgetBleManager is an instance method of MeterPairTest, so a new instance is built only to
     * call it.
     */
    @After
    public void forgetBleManager() throws Exception {
        new MeterPairTest().forgetBleManager();
    }

    @Test
    public void aMeterWithoutBluetoothIsRegisteredWithItsReceiptAndStore() throws Exception {
        // The backend stub is started inside the test body, after @Before. The store is registered
        // next so that the search below has a match.
        server.StubBackend.start();
        Meters.addStore("TW0102", "Green Leaf Pharmacy Banqiao");
        // The sign-in number is "090" plus seven digits from MeterNearby.digits, a ten-digit
        // mobile number such as 0901234567.
        Activity pair = MeterPairTest.pairingScreen("090" + MeterNearby.digits(7));
        // The uid is read while the account is signed in on the pairing screen, so it can be
        // compared with the backend binding at the end.
        long uid = Profile.getInstance(pair).getUid();
        Screens.click(pair.findViewById(R.id.textMeterPairNoBlueTooth));
        // follow waits up to MeterPairTest.WAIT for the screen the tap started. The assertion then
        // pins it to the no-Bluetooth form.
        Activity form = Screens.follow(pair, MeterPairTest.WAIT);
        assertEquals(RegisterNotBluetoothMeterActivity.class, form.getClass());

        // the receipt: the phone's camera app writes the run's picture where the app asked
        Application app = form.getApplication();
        // Robolectric's package manager resolves no activity for an intent unless told to. This
        // entry lets ACTION_IMAGE_CAPTURE resolve to a camera app whose package and class names
        // are arbitrary.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Granting CAMERA up front means the app's permission check passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(form.findViewById(R.id.viewTakePictureBackground));
        // The picture area opens a bottom-sheet dialog, and its camera row starts the capture.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.textDialogPictureBottomSheetCamera));
        // Robolectric only records the capture request. The test then plays the camera app's part
        // with the intent it recorded.
        ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // A 480 by 640 RGB image, zero-filled and so black, with a white rectangle from x 40 to
        // 440 and y 40 to 600, which leaves a 40 px border on every side.
        BufferedImage receipt = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = receipt.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(40, 40, 400, 560);
        g.dispose();
        // The JPEG goes to the Uri the app put in EXTRA_OUTPUT, where a real camera app would
        // write. try-with-resources closes the stream before the result is delivered.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(receipt, "jpg", out);
        }
        // RESULT_OK is delivered with no data intent, because the photo already sits at the
        // requested Uri.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // The serial is GM700S plus six digits.
        String sn = "GM700S" + MeterNearby.digits(6);
        ((EditText) form.findViewById(R.id.edTextMeter)).setText(sn);
        Screens.click(form.findViewById(R.id.textStore));
        // The store picker is the dialog in front after the tap. Only part of the store's name is
        // typed as the search text.
        Dialog stores = ShadowDialog.getLatestDialog();
        ((EditText) stores.findViewById(R.id.editSelectStore)).setText("Green Leaf");
        Screens.click(stores.findViewById(R.id.btnSelectStoreOk));
        Screens.click(form.findViewById(R.id.textPlaceCounties));
        // The wheels are set to positions 2 and 1 directly rather than scrolled. This case asserts
        // nothing about which county or town they hold.
        Dialog address = ShadowDialog.getLatestDialog();
        ((WheelView<?>) address.findViewById(R.id.wheelViewCountryValue)).setSelectedItemPosition(2);
        ((WheelView<?>) address.findViewById(R.id.wheelViewTownValue)).setSelectedItemPosition(1);
        Screens.click(address.findViewById(R.id.btnSelectAddressOk));
        ((EditText) form.findViewById(R.id.edTextEnterAddress)).setText("No. 12, Wenhua Rd.");
        Screens.click(form.findViewById(R.id.includeRegisterAboveAllInfo).findViewById(R.id.textInfo));
        Screens.click(form.findViewById(R.id.btnRegisterNext));

        Activity info = Screens.follow(form, MeterPairTest.WAIT);
        // follow returns null when no next screen starts in time. describe(form) puts the form's
        // state into the failure message.
        assertNotNull("registration never finished: " + Screens.describe(form), info);
        assertEquals(MeterInfoActivity.class, info.getClass());
        // The binding is checked on the backend stub, and MeterDAO checks the app's local
        // database.
        assertEquals(uid, Meters.boundUid(sn));
        assertNotNull(new MeterDAO(app).getMeter(sn));
        // Only part of the name was searched, yet the full store name must be stored as the
        // register clinic.
        assertEquals("Green Leaf Pharmacy Banqiao", new MeterDAO(app).getMeter(sn).getRegisterClinic());
    }

    @Test
    public void aCityPickedFromTheSearchedListShowsItsOwnTowns() throws Exception {
        // No store is needed here, so none is added.
        server.StubBackend.start();
        Activity pair = MeterPairTest.pairingScreen("090" + MeterNearby.digits(7));
        Screens.click(pair.findViewById(R.id.textMeterPairNoBlueTooth));
        Activity form = Screens.follow(pair, MeterPairTest.WAIT);
        Screens.click(form.findViewById(R.id.textPlaceCounties));
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.editSelectAddress)).setText("新北");
        ((WheelView<?>) address.findViewById(R.id.wheelViewCountryValue)).setSelectedItemPosition(0);
        ((WheelView<?>) address.findViewById(R.id.wheelViewTownValue)).setSelectedItemPosition(1);
        Screens.click(address.findViewById(R.id.btnSelectAddressOk));
        assertEquals("新北市", ((TextView) form.findViewById(R.id.textPlaceCounties)).getText().toString());
        assertEquals("板橋區", ((TextView) form.findViewById(R.id.textPlaceTownship)).getText().toString());
    }
}
