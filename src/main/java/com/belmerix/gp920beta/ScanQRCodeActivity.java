/*
 * Scans a QR code or barcode, turns the scanned text into a store code, and hands it back to the
 * calling screen as an activity result. The caller's CLASS_TAG extra and the IS_EVENT flag pick
 * the mode. Meter-info, coupon and point-out modes query a store over the network and wait for a
 * NetworkEvent on the EventBus; other modes return the code at once. Each scan goes through
 * onScanQRCodeSuccess, then dynamic-link or short-URL resolution or checkResult, then processCode,
 * and a rejection shows a toast and calls startScan. The EventBus subscription lasts from onStart
 * to onStop, and a manual-input screen can also supply the code through onActivityResult.
 */
package com.belmerix.gp920beta;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.belmerix.databinding.ActivityScanQrcodeBinding;
import com.belmerix.event.NetworkEvent;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.DecodeShortUrlCallback;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.qrcode.core.BarcodeType;
import com.belmerix.qrcode.core.QRCodeView;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.manualInputStoreCode.ManualInputStoreCodeActivity;
import com.belmerix.ui.module.meterInfo.MeterInfoActivity;
import com.belmerix.ui.module.point.pointDiscountCoupon.PointDiscountCouponActivity;
import com.belmerix.ui.module.registerNotBluetoothMeter.RegisterNotBluetoothMeterActivity;
import com.belmerix.ui.module.relation.model.ConnectData;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.ButtonUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DecodeUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.widget.LoadingWindow;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, EasyPermissions callback receiver and scanner delegate, so every
 * UI, permission and decode event arrives in this class.
 */
public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, QRCodeView.Delegate {

    /**
     * Intent extra keys shared with callers; STORE_NAME, STORE_CODE and RELATION_DATA are also the
     * keys of the returned result.
     */
    public static final String CLASS_TAG = "classTag";
    public static final String EVENT_ID = "eventId";
    public static final String EVENT_ITEM = "eventItem";
    public static final String RELATION_DATA = "relationData";
    public static final String isSkipButtonTag = "isSkipButton";
    public static final String STORE_NAME = "storeName";
    public static final String STORE_CODE = "storeCode";
    /**
     * Request code for the manual-input screen; onActivityResult handles only this code.
     */
    public static final int MANUAL_INPUT_STORE_CODE_RESULT = 426;
    private static final String TAG = "ScanQRCodeActivity";
    /**
     * Request code for the camera permission request; the grant and denial callbacks below don't
     * check it.
     */
    private static final int PERMISSION_CODE_ON_CREATE = 632;
    /**
     * In coupon mode, checkStoreCompose accepts only these two codes, so any other scanned code
     * there is rejected before a network call.
     */
    public static final String BIG_TREE_PASS_STORE_CODE = "TWGT151";
    public static final String PASS_STORE_CODE = "TWGT33";

    /**
     * Read from the "IS_EVENT" extra. It switches the header texts, skips the character check and
     * upper-casing in checkCorrectResult, and turns point-out mode off.
     */
    private boolean isEvent;
    /**
     * Defaults to "" so the equals checks in the isClassFrom methods still work when the extra is
     * absent; with "" every mode check is false.
     */
    private String classTag = "";
    /**
     * Tags compared with classTag. Three come from the target screens' companions and two are
     * literal strings.
     */
    private final String MeterInfoTag = MeterInfoActivity.Companion.getTAG();
    private final String PointDiscountCouponTag = PointDiscountCouponActivity.Companion.getTAG();
    private final String RightestRewardsTag = "RightestRewardsActivity";
    private final String PointCareCenterWebViewTag = "PointCareCenterWebViewActivity";
    private final String RegisterNotBlueToothMeterTag = RegisterNotBluetoothMeterActivity.Companion.getTAG();
    private ActivityScanQrcodeBinding binding;
    /**
     * Replaced with a new instance after each failed query event.
     */
    private LoadingWindow loadingWindow;
    private String[] perms = {Manifest.permission.CAMERA};
    /**
     * Filled by checkStoreCode from a link's query parameters and returned by goBackToMeterInfo;
     * it stays null when the code came from a plain scan.
     */
    private ConnectData connectData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityScanQrcodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initParam must run first because initView reads isEvent and classTag.
        initParam();
        initView();
    }

    @Override
    public void onBackPressed() {
        recodeLogger("StopSpotAndHiddenRect Camera");
        // Stops recognition and hides the scan frame before the activity is popped.
        binding.capturePreviewScanQRCode.stopSpotAndHiddenRect();
        super.onBackPressed();
    }

    @Override
    protected void initParam() {
        isEvent = getIntent().getBooleanExtra("IS_EVENT", false);
        String titleTag = getIntent().getStringExtra(CLASS_TAG);
        loadingWindow = new LoadingWindow();
        // An empty or missing tag keeps classTag at "", so processCode falls through to returning
        // the code directly.
        if (InputHelper.isNotEmpty(titleTag)) {
            classTag = titleTag;
        }
    }

    @Override
    protected void initView() {
        // Sets the delegate and decode hints and starts recognition.
        setCameraConfig();
        findViewById(R.id.imgScanQRCodeCancel).setOnClickListener(this);

        TextView textTitle = findViewById(R.id.textScanQRCodeTitle);
        TextView textInfo = findViewById(R.id.textScanQRCodeInfo);

        ImageView imgEvent = findViewById(R.id.imgScanQRCodeEvent);
        ImageView imgCropView = findViewById(R.id.imgScanQRCodeCropView);
        if (isEvent) {
            imgEvent.setVisibility(View.VISIBLE);

            textTitle.setText(getString(R.string.scan_qrcode));

            textInfo.setText(getString(R.string.find_hope_in_pandora));
        } else {
            imgEvent.setVisibility(View.GONE);

            textTitle.setText(getString(R.string.scan_the_store_code));

            textInfo.setText(getString(R.string.line_up_the_code_to_scan_it_with_your_n_device_s_camera));
        }

        AppCompatTextView inputStoreCodeView = findViewById(R.id.textScanQRCodeInputTheStoreCode);
        inputStoreCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //底線
        inputStoreCodeView.getPaint().setAntiAlias(true);
        inputStoreCodeView.setOnClickListener(this);
        // The manual-input link is shown only when the country config enables points or the caller
        // is meter info.
        inputStoreCodeView.setVisibility(isOpenManualInputStoreCode() ? View.VISIBLE : View.GONE);

        // Shows the skip button only for meter info, and hides the info text and event image
        // there.
        isTagFormMeterInfo();
        findViewById(R.id.textIncludeScanQRCodeSkipButton).setOnClickListener(this);

        // Runs last so that register-not-Bluetooth-meter mode overrides the title and hides the
        // info text and manual-input link set above.
        if (isClassFromRegisterNotBlueToothMeter()) {
            textInfo.setVisibility(View.GONE);
            inputStoreCodeView.setVisibility(View.GONE);
            textTitle.setText(R.string.please_take_bar_code);
        }
    }

    /**
     * Normalizes the text with checkCorrectResult, then validates it per mode. In coupon mode,
     * "twgt33" becomes "TWGT33" and is queried, while "TWGT34" shows please_check_store_code and
     * rescans. Register-not-Bluetooth mode passes even an empty result on, without the loading
     * window. Other modes only require a non-empty result while the activity isn't finishing.
     */
    private void checkResult(String originalResult) {
        String result = checkCorrectResult(originalResult);
        // result is never null here, so equals can be called. The flag is used only by the coupon
        // branch.
        boolean isStoreCompose = checkStoreCompose(result);

        if (isClassFormPointDiscountCoupon()) {
            if (InputHelper.isNotEmpty(result) && !isFinishing() && isStoreCompose) {
                showLoading();
                processCode(result);
            } else {
                Toast.makeText(this, getString(R.string.please_check_store_code), Toast.LENGTH_LONG).show();
                startScan();
            }
        } else if (isClassFromRegisterNotBlueToothMeter()) {
            processCode(result);
        } else {
            if (InputHelper.isNotEmpty(result) && !isFinishing()) {
                showLoading();
                processCode(result);
            } else {
                Toast.makeText(this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_LONG).show();
                startScan();
            }
        }
    }

    private boolean checkStoreCompose(String result) {
        return result.equals(PASS_STORE_CODE) || result.equals(BIG_TREE_PASS_STORE_CODE);
    }

    /**
     * Order matters: meter info is tested before coupon, then point-out, and any other mode
     * finishes with the code. The network branches complete later in onNetworkEvent.
     */
    private void processCode(String code) {
        if (isClassFromMeterInfo()) {
            networkController.meterRegisterStoreQuery(code);
        } else if (isClassFormPointDiscountCoupon()) {
            String eventId = getIntent().getStringExtra(EVENT_ID);
            String eventItem = getIntent().getStringExtra(EVENT_ITEM);
            // A coupon query needs both event extras from the caller; otherwise an error toast is
            // shown and no query is sent.
            if (InputHelper.isNotEmpty(eventId) && InputHelper.isNotEmpty(eventItem)) {
                networkController.pointRedeemStoreQuery(code, eventId, eventItem);
            } else {
                Toast.makeText(this, getString(R.string.error_code_1401), Toast.LENGTH_LONG).show();
            }
        } else if (isPointOut()) {
            // Point-out queries use "0" for event id and item, and onNetworkEvent treats a
            // REDEEM_ITEM_NOT_FOUND reply in this mode as success.
            networkController.pointRedeemStoreQuery(code, "0", "0");
        } else {
            setFinishHaveStoreCode(code);
        }
    }

    /**
     * Callback given to checkDynamicLinkInApp for the resolved link. It logs an analytics event
     * with the link under "deepLink", then reads the store code with isShortUrl false. It is typed
     * as returning Unit so it fits the Kotlin function type.
     */
    private Unit onSuccess(Uri uri) {
        recodeLogger("QRCode transform by firebase uri = " + uri);
        String deepLink = uri.toString();

        // FireBase Analytics 測試記錄點
        Bundle bundle = new Bundle();
        bundle.putString("deepLink", deepLink);
        CrashlyticsPackage.INSTANCE.logEvent(this, "MPD_test", bundle);

        checkStoreCode(uri, false);
        return null;
    }

    private void checkCameraPermission() {
        // When permission is missing, scanning waits until the request result comes back through
        // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description), PERMISSION_CODE_ON_CREATE, perms);
        } else {
            startScan();
        }
    }

    /**
     * Reads the link's query parameters. For example, "...?storeCode=TWGT33&uid=7&type=a&name=b"
     * builds connectData with uid "7", type "a" and name "b", then calls processCode("TWGT33"). A
     * code taken from a link skips checkCorrectResult and checkStoreCompose.
     */
    private void checkStoreCode(Uri uri, boolean isShortUrl) {
        String storeCode = uri.getQueryParameter("storeCode");
        // A missing storeCode parameter or the literal "NONE" rejects the link and resumes
        // scanning.
        if (storeCode == null || storeCode.equals("NONE")) {
            Toast.makeText(ScanQRCodeActivity.this, getString(R.string.qrcode_is_not_correct), Toast.LENGTH_LONG).show();
            startScan();
        } else {
            String clientUid = uri.getQueryParameter("uid");
            String connectType = uri.getQueryParameter("type");
            String connectName = uri.getQueryParameter("name");

            connectData = new ConnectData();
            connectData.setConnectClientUid(clientUid);
            connectData.setConnectType(connectType);
            connectData.setConnectName(connectName);
            // appLink is true only on the short-URL path.
            connectData.setAppLink(isShortUrl);

            showLoading();
            processCode(storeCode);
        }
    }

    private void showLoading() {
        // Shows the window on the main-thread executor, anchored to the decor view, so callback
        // code on other threads can call this.
        AppExecutors.getInstance()
                .mainThread()
                .execute(() -> loadingWindow.showLoadingWindow(getWindow().getDecorView()));
    }

    private void goBackToMeterInfo(String storeName, String storeCode) {
        Intent intent = new Intent();
        intent.putExtra(STORE_NAME, storeName);
        intent.putExtra(STORE_CODE, storeCode);
        // connectData is null unless the code came from a link.
        intent.putExtra(RELATION_DATA, connectData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the code under "result" and echoes IS_EVENT so the caller can tell which mode
     * produced it.
     */
    private void setFinishHaveStoreCode(String code) {
        Intent intent = new Intent();
        intent.putExtra("result", code);
        intent.putExtra("IS_EVENT", isEvent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns "" for null or empty input, and never null, so checkStoreCompose can call equals
     * directly. Outside events, any character other than ASCII letters, digits and underscore also
     * gives "". Otherwise a store code is upper-cased: "twgt33" becomes "TWGT33", while "tw-33"
     * becomes "". An event link is passed on as read.
     */
    private String checkCorrectResult(String result) {

        if (InputHelper.isNotEmpty(result)) {

            if (!isEvent) {
                Pattern pattern = Pattern.compile("[^_a-zA-Z0-9]");

                Matcher matcher = pattern.matcher(result);

                if (matcher.find()) {

                    return "";
                }
            }

            return isEvent ? result : result.toUpperCase();
        }

        Log.d(TAG, "getCorrectResult: Result String is null !");

        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // onStart calls working.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Checked on every start, so scanning restarts after the activity returns to the
        // foreground, for example from the settings page.
        checkCameraPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped, posted query results are not delivered to onNetworkEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera; the next onStart calls checkCameraPermission to restart it.
        stopScan();
    }

    /**
     * Delivered on the main thread and dispatched by action string. Success actions dismiss the
     * loading window and finish with a result. Fail actions dismiss it, replace loadingWindow and
     * resume scanning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        switch (event.getAction()) {
            case "com.belmerix.gp920.redeem_store_query_success": {
                loadingWindow.onDismissLoadingWindow();
                String storeCode = event.getIntent().getStringExtra(STORE_CODE);
                goBackToPointDiscountCoupon(storeCode);
                break;
            }
            case "com.belmerix.gp920.store_query_success": {
                loadingWindow.onDismissLoadingWindow();
                String storeName = event.getIntent().getStringExtra(STORE_NAME);
                String storeCode = event.getIntent().getStringExtra(STORE_CODE);
                goBackToMeterInfo(storeName, storeCode);
                break;
            }
            case "com.belmerix.gp920.store_query_fail": {
                Toast.makeText(ScanQRCodeActivity.this, getString(R.string.no_store_info), Toast.LENGTH_LONG).show();
                loadingWindow.onDismissLoadingWindow();
                loadingWindow = new LoadingWindow();
                startScan();
                break;
            }
            case "com.belmerix.gp920.redeem_store_query_fail": {

                loadingWindow.onDismissLoadingWindow();
                loadingWindow = new LoadingWindow();

                // The "result" extra defaults to 0 when absent, and ResultStatus.valueOf maps it
                // to a status.
                ResultStatus resultStatus = ResultStatus.valueOf(event.getIntent().getIntExtra("result", 0));
                String errMgs = event.getIntent().getStringExtra("errMsg");
                String storeCode = event.getIntent().getStringExtra("storeCode");

                // In point-out mode a missing redeem item counts as success, so the store code
                // from the event is returned.
                if (isPointOut() && resultStatus == ResultStatus.REDEEM_ITEM_NOT_FOUND) {
                    setFinishHaveStoreCode(storeCode);
                    // Returns instead of breaking so startScan is skipped while the activity
                    // finishes.
                    return;
                }

                showErrorMsg(resultStatus, errMgs);

                startScan();
                break;
            }
        }
    }

    /**
     * A non-empty server message wins, prefixed with qrcode_is_not_correct. Otherwise the status
     * picks the text, and any status other than the two named gives can_not_connect_server.
     */
    private void showErrorMsg(ResultStatus resultStatus, String errMgs) {
        String errorMsg;

        if (InputHelper.isNotEmpty(errMgs)) {
            errorMsg = getString(R.string.qrcode_is_not_correct) + ", " + errMgs;
        } else {
            switch (resultStatus) {
                case SUPPLIER_NOT_FOUND: {
                    errorMsg = getString(R.string.no_store_info);
                    break;
                }
                case REDEEM_ITEM_NOT_FOUND: {
                    errorMsg = getString(R.string.no_event_item);
                    break;
                }
                default: {
                    errorMsg = getString(R.string.can_not_connect_server);
                    break;
                }
            }
        }

        Toast.makeText(ScanQRCodeActivity.this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as receiver makes EasyPermissions route the outcome to onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startScan();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user chose "don't ask again", a dialog explains the need and offers settings; a
        // plain denial just closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog();
        } else {
            onBackPressed();
        }
    }

    /**
     * Both buttons end with onBackPressed, so the screen closes either way; OK first shows the
     * app-settings dialog.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.camera_usage_description)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    moveToSystemSetting();
                    onBackPressed();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> onBackPressed())
                .show();
    }

    /**
     * AppSettingsDialog shows the rationale and can open this app's page in system settings.
     */
    private void moveToSystemSetting() {
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description)
                .build()
                .show();
    }

    private void goBackToPointDiscountCoupon(String storeCode) {
        Intent intent = new Intent();
        intent.putExtra(STORE_CODE, storeCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * CUSTOM type with these hints limits decoding to QR plus four 1D formats. TRY_HARDER trades
     * speed for accuracy, and UTF-8 is used to read text.
     */
    private void setCameraConfig() {
        recodeLogger("Set Camera");
        binding.capturePreviewScanQRCode.setDelegate(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> list = new ArrayList<>();
        //指定条码类型
        list.add(BarcodeFormat.QR_CODE);
        list.add(BarcodeFormat.UPC_A);
        list.add(BarcodeFormat.EAN_13);
        list.add(BarcodeFormat.CODE_93);
        list.add(BarcodeFormat.CODE_128);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
        hints.put(DecodeHintType.TRY_HARDER, true);//优化精度
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        binding.capturePreviewScanQRCode.setType(BarcodeType.CUSTOM, hints);

        binding.capturePreviewScanQRCode.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    private void stopScan() {
        recodeLogger("Stop Camera");
        binding.capturePreviewScanQRCode.stopCamera();
    }

    /**
     * Used after every rejected scan or failed query, because onScanQRCodeSuccess stopped the
     * camera.
     */
    private void startScan() {
        recodeLogger("StartSpotAndShowRect Camera");
        binding.capturePreviewScanQRCode.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Handles the manual-input result. RESULT_OK routes the code by mode, as the network success
     * events do, without a query here. On RESULT_CANCELED, the NEED_FINISH flag closes this screen
     * and the skip flag passes the skip on to this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MANUAL_INPUT_STORE_CODE_RESULT:

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String storeCode = data.getStringExtra(STORE_CODE);

                        if (isClassFromMeterInfo()) {
                            String storeName = data.getStringExtra(STORE_NAME);
                            goBackToMeterInfo(storeName, storeCode);
                        } else if (isClassFormPointDiscountCoupon()) {
                            goBackToPointDiscountCoupon(storeCode);
                        } else {
                            setFinishHaveStoreCode(storeCode);
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        boolean isFinishActivity = data.getBooleanExtra("NEED_FINISH", false);
                        boolean isSkipButton = data.getBooleanExtra(isSkipButtonTag, false);
                        if (isFinishActivity) {
                            this.finish();
                        }
                        if (isSkipButton) {
                            clickScanQRCodeSkipButton();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, using the ids wired up in initView.
        switch (v.getId()) {
            case R.id.imgScanQRCodeCancel:
                this.onBackPressed();
                break;
            case R.id.textScanQRCodeInputTheStoreCode:
                // The double-click guard keeps one tap from opening the manual-input screen twice.
                if (ButtonUtils.Companion.isNotDoubleClick()) {
                    String eventId = getIntent().getStringExtra(EVENT_ID);
                    String eventItem = getIntent().getStringExtra(EVENT_ITEM);
                    // Passes the tag, event extras and point-out flag so the manual screen can run
                    // the same kind of query.
                    ManualInputStoreCodeActivity.intent(this, classTag, eventId, eventItem, isPointOut(), MANUAL_INPUT_STORE_CODE_RESULT);
                }
                break;
            case R.id.textIncludeScanQRCodeSkipButton:
                clickScanQRCodeSkipButton();
                break;
        }
    }

    private boolean isOpenManualInputStoreCode() {
        // 點數服務可手動輸入
        return CountryConfig.getInstance().isPoint() || isClassFromMeterInfo();
    }

    private boolean isClassFromMeterInfo() {
        return classTag.equals(MeterInfoTag);
    }

    private boolean isClassFormPointDiscountCoupon() {
        return classTag.equals(PointDiscountCouponTag);
    }

    private boolean isClassFormRightestRewards() {
        return classTag.equals(RightestRewardsTag);
    }

    private boolean isClassFormPointCareCenterWebViewActivity() {
        return classTag.equals(PointCareCenterWebViewTag);
    }

    private boolean isPointOut() {
        // && binds tighter than ||, so this is true only for the rewards or care-center callers
        // when not in event mode.
        return isClassFormRightestRewards() && !isEvent
                || isClassFormPointCareCenterWebViewActivity() && !isEvent;
    }

    private boolean isClassFromRegisterNotBlueToothMeter() {
        return classTag.equals(RegisterNotBlueToothMeterTag);
    }

    private void isTagFormMeterInfo() {
        if (isClassFromMeterInfo()) {
            // INVISIBLE keeps the views' layout space, unlike GONE.
            findViewById(R.id.textScanQRCodeInfo).setVisibility(View.INVISIBLE);
            findViewById(R.id.imgScanQRCodeEvent).setVisibility(View.INVISIBLE);
            findViewById(R.id.includeScanQRCodeSkip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.includeScanQRCodeSkip).setVisibility(View.GONE);
        }
    }

    /**
     * Returns RESULT_CANCELED with the skip flag set, so the caller can tell a skip from a back
     * press, which sets no flag here.
     */
    private void clickScanQRCodeSkipButton() {
        Intent intent = new Intent();
        intent.putExtra(isSkipButtonTag, true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Has a side effect: when offline it shows a toast and finishes with RESULT_CANCELED, and
     * false tells the caller to stop.
     */
    private boolean isHaveNetWork() {
        if (NetworkUtil.getConnectivityEnable(this)) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return false;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String originalResult) {
        recodeLogger("Scan QRCode Original result = " + originalResult);
        stopScan();
        if (isHaveNetWork()) {
            if (originalResult.contains("relation.dynamiclink.example")) {
                Uri uri = Uri.parse(originalResult);
                // Dynamic links are resolved only in release builds. Other builds show a toast
                // and resume scanning.
                if (BuildConfigUtils.isRelease()) {
                    CrashlyticsPackage.INSTANCE.checkDynamicLinkInApp(uri, this, this::onSuccess);
                } else {
                    Toast.makeText(this, "請使用 Release 正式版", Toast.LENGTH_LONG).show();
                    startScan();
                }
            } else if (originalResult.contains("reurl.cc")
                    || originalResult.contains("s.shortlink-one.example")
                    || originalResult.contains("s.shortlink-two.example")) {
                sendDecodeShortUrl(originalResult);
            } else {
                checkResult(originalResult);
            }
        }
    }

    /**
     * Uses the NetworkController singleton. Both callbacks post to the main-thread executor before
     * touching the UI or the camera. The loading window first appears in checkStoreCode.
     */
    private void sendDecodeShortUrl(String shortUrl) {
        NetworkController networkController = NetworkController.getInstance();
        networkController.decodeShortUrl(shortUrl, new DecodeShortUrlCallback.DecodeShortUrlListener() {
            @Override
            public void onDecodeShortUrlSuccess(Uri completeUri) {
                Log.d(TAG, "onDecodeShortUrlSuccess: " + completeUri);

                AppExecutors.getInstance()
                        .mainThread()
                        .execute(() -> {
                            // A null URI resumes scanning without a toast; otherwise
                            // DecodeUtils.uriStoreCode rewrites the URI before its store code is
                            // read with isShortUrl true.
                            if (completeUri != null) {
                                Uri uri = DecodeUtils.INSTANCE.uriStoreCode(TAG, completeUri);
                                checkStoreCode(uri, true);
                            } else {
                                startScan();
                            }
                        });

            }

            @Override
            public void onDecodeShortUrlFail() {
                AppExecutors.getInstance()
                        .mainThread()
                        .execute(() -> {
                            Toast.makeText(getBaseContext(), getString(R.string.qrcode_is_not_correct), Toast.LENGTH_LONG).show();
                            startScan();
                        });
                Log.d(TAG, "onDecodeShortUrlFail: ");
            }
        });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        recodeLogger("Error");

        if (EasyPermissions.hasPermissions(this, perms)) {
            new AlertDialog.Builder(ScanQRCodeActivity.this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    }).show();
        }
    }

    /**
     * Brightness changes are ignored.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {}

    /**
     * Appends a debug entry under TAG to the app's Logger.
     */
    private void recodeLogger(String log) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, log);
    }
}
