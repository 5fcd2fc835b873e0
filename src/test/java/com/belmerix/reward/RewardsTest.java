/*
 * Drives the rewards features against the stub backend. Before each test, a fresh process gets a
 * new Taiwanese account holding 120 points and one known store, and a back camera. Robolectric's
 * WebView runs no page, so page() fetches the bridge object each web screen registers as "app",
 * and the tests call its methods as the page would. showToCamera feeds the scan screen a generated
 * QR preview frame. The fields rewards, careCenter and careRequest carry activities and a request
 * code from the step helpers into the tests, so a helper must run before a test reads them.
 */
package com.belmerix.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.ScanQRCodeActivity;
import com.belmerix.qrcode.core.QRCodeView;
import com.belmerix.ui.module.base.BaseJavaScriptInterface;
import com.belmerix.ui.module.careCenterWebView.PointCareCenterWebViewActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.point.redeemExecute.PointRedeemExecuteActivity;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.ui.module.reward.pointTransHistory.PointTransHistoryActivity;
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.Rewards;
import server.StubBackend;

/** Points earned and shown, spent at a store by its code, refused at an unknown store, a campaign's coupon taken and redeemed. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * The account's number without the leading 0: sign-in uses "0" + number, while the backend
     * calls take the bare digits with 886.
     */
    private String number;

    /** A fresh install with a new account (Taiwan: points and coupons) that has earned 120 points; a phone with a back camera. */
    @Before
    public void account() throws Exception {
        SignIn.freshProcess();
        Screens.firebase(RuntimeEnvironment.getApplication());
        // Registers a back-facing camera at index 0 so the scan screen has one to open;
        // showToCamera fails if no camera is open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        StubBackend.start();
        // Nine digits unique to this run: "912" followed by the nano clock's last six, e.g.
        // "912056321".
        number = String.format(Locale.ROOT, "912%06d", System.nanoTime() % 1000000);
        StubBackend.addAccount("886", number, null, "Lin Mei", "F", "19750312", "2");
        // The 120 points each test starts with; the point-out test expects 120 − 50 = 70
        // afterwards.
        Rewards.earn("886", number, 120, "Welcome gift");
        // TW0042 is the store the tests accept; TW9999 is never added, so it is refused.
        Rewards.addStore("TW0042", "Green Leaf Pharmacy");
    }

    @Test
    public void earnedPointsAreShownOnTheMeTab() throws Exception {
        Activity main = Screens.meTab(SignIn.again("0" + number));
        assertEquals("120", pointsShown(main));
    }

    @Test
    public void pointsGivenAtAStoreCodeAreTakenOffAndShowInTheHistory() throws Exception {
        Activity main = Screens.meTab(SignIn.again("0" + number));
        Activity scan = scanScreen(main);
        // The store's code as a QR frame; on a known store the scan screen finishes with its
        // result.
        showToCamera(scan, "TW0042");
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) Screens.run(100);
        Activity care = careCenter;
        // The scan result goes back to the points page that asked for it, which scanScreen kept in
        // careCenter.
        Screens.returnResult(scan, care);
        Activity transfer = Screens.startedFrom(care, RewardsWebViewActivity.class);

        // the point-out page: the person picks 50 points and confirms
        page(transfer, R.id.webViewRewardsWebView, RewardsWebViewActivity.JavaScriptPointOutInterface.class).pointOut("TW0042", 50);
        // pointOut takes the page's place in confirming 50 points at the store and starts the
        // history screen.
        Activity history = Screens.startedFrom(transfer, PointTransHistoryActivity.class);
        String shown = Screens.describe(history);
        assertTrue(shown, shown.contains(history.getString(R.string.history)) && shown.contains("Green Leaf Pharmacy") && shown.contains("50"));

        // back to the points page, which the person closes: the Me tab shows what is left
        history.onBackPressed();
        // Backing out of the history starts the points page anew rather than resuming care.
        assertEquals(PointCareCenterWebViewActivity.class.getName(), Screens.startedIntent(history, "PointCareCenterWebViewActivity").getComponent().getClassName());
        // The first points page, which still answers the Me tab's request, is the one closed.
        page(care, R.id.webViewCareCenterWebView, BaseJavaScriptInterface.class).closeWebview();
        for (int i = 0; i < 100 && !care.isFinishing(); i++) Screens.run(100);
        // (Robolectric files results by intent, and reopening the page above replaced the Me tab's request)
        Shadows.shadowOf(main).callOnActivityResult(careRequest, Shadows.shadowOf(care).getResultCode(), Shadows.shadowOf(care).getResultIntent());
        // Once the result is delivered, the Me tab shows the balance: 120 earned − 50 given = 70.
        Screens.run(100);
        assertEquals("70", pointsShown(main));
    }

    @Test
    public void anUnknownStoreCodeIsRefused() throws Exception {
        Activity scan = scanScreen(Screens.meTab(SignIn.again("0" + number)));
        showToCamera(scan, "TW9999");
        String refusal = scan.getString(R.string.no_store_info);
        // Polls up to 10 s for the refusal toast; the scan screen must stay open for another try.
        for (int i = 0; i < 100 && !refusal.equals(ShadowToast.getTextOfLatestToast()); i++) Screens.run(100);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aCampaignCouponTakenFromItsLinkIsListed() throws Exception {
        Activity campaign = joinedFromItsLink();
        // webClose leaves the campaign page, and the 3 s gives the rewards screen time to load its
        // list.
        page(campaign, R.id.webViewRewardsWebView, RewardsWebViewActivity.JavaScriptSpecialEventInterface.class).webClose();
        Screens.run(3000);

        // rewards was set by joinedFromItsLink.
        RecyclerView list = rewards.findViewById(R.id.recyclerRightestRewardsContent);
        // Waits up to 10 s for rows, then asks for a layout so their views exist for describe.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) Screens.run(100);
        list.requestLayout();
        Screens.run(100);
        String shown = Screens.describe(rewards);
        assertTrue(shown, shown.contains("Test strips 20% off"));
    }

    @Test
    public void aCampaignCouponRedeemedAtAStoreShowsTheVoucherBarcodeTheServerGave() throws Exception {
        Activity campaign = joinedFromItsLink();
        // at the store, the page has the store's code (scanned) and redeems the coupon there
        page(campaign, R.id.webViewRewardsWebView, RewardsWebViewActivity.JavaScriptSpecialEventInterface.class)
                .executeRedeem("31", "1", "TW0042", "0", "1");
        Activity barcode = Screens.startedFrom(campaign, PointRedeemExecuteActivity.class);
        RecyclerView codes = barcode.findViewById(R.id.recyclerPointRedeemExecuteBarCodeValue);
        codes.requestLayout();
        Screens.run(100);
        // The backend lists the voucher codes it issued to this account. Exactly one must exist,
        // and it must be on screen next to the store's name.
        java.util.List<String> given = Rewards.voucherCodes("886", number);
        assertEquals(1, given.size());
        String shown = Screens.describe(barcode);
        assertTrue(shown, shown.contains(given.get(0)) && shown.contains("Green Leaf Pharmacy"));
    }

    @Test
    public void aCampaignThatHasEndedIsToldWhenThePageReportsIt() throws Exception {
        Activity campaign = joinedFromItsLink();
        // at the store the page reports that the campaign has ended; a web view calls its bridge on a thread of its own
        RewardsWebViewActivity.JavaScriptSpecialEventInterface app =
                page(campaign, R.id.webViewRewardsWebView, RewardsWebViewActivity.JavaScriptSpecialEventInterface.class);
        // A one-slot array because the lambda can capture only effectively final locals; it keeps
        // whatever the bridge call throws.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                app.redeemAlert("3");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        // join waits for the bridge call to end, so thrown is read only after the thread has
        // written it.
        bridge.start();
        bridge.join();
        assertNull(String.valueOf(thrown[0]), thrown[0]);
        // The lambda returns the dialog only while it shows the campaign-ended message, otherwise
        // null; a null result fails the assert below.
        Dialog ended = Screens.await(java.time.Duration.ofSeconds(5), () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(campaign.getString(R.string.out_of_redeem_time_message)) ? d : null;
        });
        assertNotNull("no campaign-ended dialog on " + Screens.describe(campaign), ended);
    }

    @Test
    public void aCampaignQrScannedOnTheRewardsScreenOpensTheCampaign() throws Exception {
        addCampaign();
        SignIn.again("0" + number);
        // The scanned link carries the campaign code SPRING24 and a shop parameter of 7.
        Activity rewards = scannedOnTheRewardsScreen("https://universal-links.example/?code=SPRING24&shop=7");

        Activity campaign = Screens.startedFrom(rewards, RewardsWebViewActivity.class);
        // The campaign code has to resolve to id 31 in the page's URL. Only the shop parameter is
        // passed on, as the JSON in EVENT_DATA.
        assertTrue(campaign.getIntent().getStringExtra("URL"), campaign.getIntent().getStringExtra("URL").contains("/api/campaign/id/31/"));
        assertEquals("{\"shop\":\"7\"}", campaign.getIntent().getStringExtra("EVENT_DATA"));
    }

    @Test
    public void aCampaignLinkWithoutAQueryIsRefused() throws Exception {
        SignIn.again("0" + number);
        // A link without a query has no campaign code, so the app shows the incorrect-QR toast.
        Activity rewards = scannedOnTheRewardsScreen("https://universal-links.example/");
        assertEquals(rewards.getString(R.string.qrcode_is_not_correct), ShadowToast.getTextOfLatestToast());
    }

    // ---- steps ------------------------------------------------------------------------------------------

    /** The rewards screen after its campaign icon was tapped and this code shown to the camera. */
    private static Activity scannedOnTheRewardsScreen(String code) throws Exception {
        // The rewards screen is started directly, not through the Me tab.
        Activity rewards = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RightestRewardsActivity.class));
        Thread.sleep(3000); // the app ignores a second tap within 3 s
        Screens.click(rewards.findViewById(R.id.imgRightestRewardsHeaderSpecialEvent));
        Activity scan = Screens.startedFrom(rewards, ScanQRCodeActivity.class);
        // Grants the camera permission so the preview opens before a frame is shown.
        Screens.answerPermissions(scan, true);
        showToCamera(scan, code);
        // Up to 10 s for the scan screen to finish with its result.
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) Screens.run(100);
        Screens.returnResult(scan, rewards);
        return rewards;
    }

    /** The campaign SPRING24 (id 31), running from yesterday for 30 days. */
    private static void addCampaign() {
        // Dates as yyyyMMdd, from one day (86400000 ms) before now to 30 days after, so the
        // campaign is running on any test day.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        long now = System.currentTimeMillis();
        Rewards.addCampaign("SPRING24", 31, "Test strips 20% off", "One box of test strips",
                day.format(new Date(now - 86400000L)), day.format(new Date(now + 30 * 86400000L)));
    }

    /**
     * The rewards screen reached through the campaign link; set by joinedFromItsLink and null
     * before it runs.
     */
    private Activity rewards;

    /**
     * A campaign's link, opened on the phone, starts the app on the rewards screen and the campaign's page;
     * the person joins and reads the dialog. The campaign page.
     */
    private Activity joinedFromItsLink() throws Exception {
        addCampaign();
        SignIn.again("0" + number);

        // The campaign's link, carrying code SPRING24 and shop 7.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://relation.sample-health.example/?code=SPRING24&shop=7"));
        // The package's launcher activity, taken as the first entry the package manager lists for
        // MAIN/LAUNCHER; the link is aimed at it and started in a new task.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0).get(0);
        link.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the sign-in's late repeats
        // The launcher screen hands on to MainActivity, which in turn starts the rewards screen.
        Activity main = Screens.startedFrom(Screens.start(link), MainActivity.class);
        // its window gets focus as it comes up, before the app's first calls come back (the stand-in answers at once)
        org.robolectric.android.controller.ActivityController<RightestRewardsActivity> coming =
                Robolectric.buildActivity(RightestRewardsActivity.class, Screens.startedIntent(main, "RightestRewardsActivity")).create().start().postCreate(null).resume();
        coming.get().onWindowFocusChanged(true);
        // Only after focus is the screen made visible; this screen then starts the campaign page.
        rewards = coming.visible().get();
        Activity campaign = Screens.startedFrom(rewards, RewardsWebViewActivity.class);

        // joinCampaign("31") takes the page's place when the person joins campaign 31.
        page(campaign, R.id.webViewRewardsWebView, RewardsWebViewActivity.JavaScriptSpecialEventInterface.class).joinCampaign("31");
        // Waits up to 20 s for the success dialog; the lambda returns it only once it shows the
        // joined message.
        Dialog joined = Screens.await(java.time.Duration.ofSeconds(20), () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(campaign.getString(R.string.join_campaign_successfully)) ? d : null;
        });
        assertNotNull("no joined dialog on " + Screens.describe(campaign), joined);
        // Tapping OK must dismiss the joined dialog before the campaign page is handed back.
        Screens.click(joined.findViewById(R.id.btnDialogEventOK));
        assertFalse("OK did not close the joined dialog", joined.isShowing());
        return campaign;
    }

    /**
     * The points page started by scanScreen, and the request code the Me tab used for it; the
     * point-out test delivers the page's result under that code.
     */
    private Activity careCenter;
    private int careRequest;

    /** The number on the Me tab's points entry, once the first sync has stored it. */
    private static String pointsShown(Activity main) throws Exception {
        // The Me tab's points entry is an included widget, and its number view holds the balance
        // text.
        View widget = main.findViewById(R.id.widgetIncludeCareCenterPoint);
        return ((TextView) widget.findViewById(R.id.textWidgetCareCenterNum)).getText().toString();
    }

    /** Me tab's points → the points page → the page's "scan a store" button; the scan screen, camera allowed. */
    private Activity scanScreen(Activity main) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tapping the points entry starts the points page for a result.
        Screens.click(main.findViewById(R.id.widgetIncludeCareCenterPoint));
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = null;
        // Polls up to 100 × 100 ms for the started-for-result intent. Earlier starts were cleared
        // just above, so the first one found is this one.
        for (int i = 0; i < 100 && opened == null; i++) {
            opened = Shadows.shadowOf(main).getNextStartedActivityForResult();
            if (opened == null) Screens.run(100);
        }
        assertEquals(PointCareCenterWebViewActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Kept because Robolectric files results by intent, and a later restart of the page
        // replaces this request.
        careRequest = opened.requestCode;
        careCenter = Screens.start(opened.intent);
        Thread.sleep(3000); // the app ignores a second tap within 3 s
        // openCamera takes the place of the page's scan-a-store button and starts the scan screen.
        page(careCenter, R.id.webViewCareCenterWebView, BaseJavaScriptInterface.class).openCamera();
        Activity scan = Screens.startedFrom(careCenter, ScanQRCodeActivity.class);
        Screens.answerPermissions(scan, true);
        return scan;
    }

    /** The object the screen's web view gives its page as "app" (Robolectric's WebView runs no page). */
    private static <T> T page(Activity screen, int webViewId, Class<T> kind) {
        WebView web = screen.findViewById(webViewId);
        // cast throws ClassCastException if the object registered as "app" is not of the requested
        // kind.
        return kind.cast(Shadows.shadowOf(web).getJavascriptInterface("app"));
    }

    /** Holds a QR code of the text in front of the scan screen's camera: one preview frame of it. */
    public static void showToCamera(Activity scan, String text) throws Exception {
        QRCodeView view = scan.findViewById(R.id.capturePreviewScanQRCode);
        // The view's open camera sits in a private field, so it is read by reflection; null means
        // the view has not opened one.
        java.lang.reflect.Field f = QRCodeView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(view);
        assertNotNull("the camera is not open", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A square code as tall as the preview, e.g. 480×480 for a 640×480 preview.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // One YUV 4:2:0 frame, the layout of NV21, Android's default preview format. It holds
        // width×height luma bytes, then half as many chroma bytes left at 0; 640×480 gives 460800
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The square is centred across the width: for 640×480, left = (640−480)/2 = 80, so columns
        // 80 to 559 carry the code.
        int left = (size.width - size.height) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && x < left + size.height && code.get(x - left, y);
                // Only the luma plane is written: dark modules become 0, and light modules and the
                // side margins become 255.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the view registered, as if the camera had
        // delivered it, then allows 300 ms for decoding.
        Shadows.shadowOf(camera).invokePreviewCallback(frame);
        Screens.run(300);
    }
}
