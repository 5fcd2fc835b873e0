/*
 * Scans a barcode or QR invitation code with the camera, or opens a manual-entry screen, and hands
 * the result back to the caller as a Serializable string map under the extra "RELATION_DATA_MAP".
 * The camera permission is checked on every onStart. Scanning starts once it is granted, and stops
 * on pause and after each scan. A scanned string is routed by the text it contains: known
 * short-link hosts are expanded by the server, invite-link.example links are resolved as dynamic
 * links, and the resulting URI's query pairs become the result map. Unrecognised or unresolvable
 * codes show a dialog whose OK button restarts scanning.
 */
package com.belmerix.gp920beta;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.belmerix.databinding.ActivityInputInvitationcodeBinding;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.DecodeShortUrlCallback;
import com.belmerix.qrcode.core.BarcodeType;
import com.belmerix.qrcode.core.QRCodeView;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.manualInputInvitationCode.ManualInputInvitationCodeActivity;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.ButtonUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DecodeUtils;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.ServerType;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.utils.dialog.SubTitleDialog;
import com.belmerix.widget.LoadingWindow;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InputInvitationCodeActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, QRCodeView.Delegate {

    private static final String TAG = "InputInvitationCodeActivity";

    /**
     * Request code for the camera permission request; EasyPermissions passes it back to the
     * permission callbacks, which here do not check it.
     */
    private static final int PERMISSION_CODE_ON_CREATE = 632;
    /**
     * Request code for the manual-entry screen; onActivityResult accepts only results that carry
     * it.
     */
    private static final int MANUAL_INPUT_INVITATION_CODE_RESULT = 427;

    /**
     * Keys for the extras read from the manual-entry result, and also the keys of the map this
     * activity returns.
     */
    public static final String UID = "uid";
    public static final String TYPE = "type";
    public static final String NAME = "name";

    /**
     * The camera is the only permission required; it is checked before scanning and again when the
     * camera fails to open.
     */
    private String[] perms = {Manifest.permission.CAMERA};

    /**
     * Created in initParam. It is shown and hidden only through main-thread posts, so the calls
     * run on the main thread whichever thread makes them.
     */
    private LoadingWindow loadingWindow;
    private ActivityInputInvitationcodeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInputInvitationcodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initParam();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Hide the scan frame and stop spotting before leaving; cancel, permission denial and the
        // settings dialog all close the screen through this method.
        recodeLogger("StopSpotAndHiddenRect Camera");
        binding.capturePreviewScanQRCode.stopSpotAndHiddenRect();
        super.onBackPressed();
    }

    @Override
    protected void initParam() {
        loadingWindow = new LoadingWindow();
    }

    @Override
    protected void initView() {
        // Sets the decoder formats and the delegate, and starts spotting once, before onStart runs
        // the permission check.
        setCameraConfig();

        //Click
        findViewById(R.id.imgScanQRCodeCancel).setOnClickListener(this);
        TextView scanQRCodeTitle = findViewById(R.id.textScanQRCodeTitle);
        TextView scanQRCodeInfo = findViewById(R.id.textScanQRCodeInfo);
        scanQRCodeTitle.setText(getString(R.string.scan_invitation_code));
        scanQRCodeInfo.setText(getString(R.string.scan_invitation_code_tip));

        AppCompatTextView textScanQRCodeInputTheStoreCode = findViewById(R.id.textScanQRCodeInputTheStoreCode);
        textScanQRCodeInputTheStoreCode.setText(getString(R.string.input_invitation_code));
        textScanQRCodeInputTheStoreCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textScanQRCodeInputTheStoreCode.getPaint().setAntiAlias(true);
        textScanQRCodeInputTheStoreCode.setOnClickListener(this);

        CountryConfig countryConfig = CountryConfig.getInstance();
        // The SEA server type hides the manual-entry link; INVISIBLE keeps its layout space, so
        // the rest of the layout does not shift.
        if(countryConfig.getServerType() == ServerType.SEA) {
            textScanQRCodeInputTheStoreCode.setVisibility(View.INVISIBLE);
        } else {
            textScanQRCodeInputTheStoreCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from onStart, so the check repeats each time the screen becomes visible, including on
     * return from system settings. When the permission is missing, the answer arrives later
     * through onRequestPermissionsResult.
     */
    private void checkCameraPermission() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_ON_CREATE, perms);
        } else {
            startScan();
        }
    }

    private void showLoading() {
        AppExecutors.getInstance().mainThread().execute(() -> loadingWindow.showLoadingWindow(getWindow().getDecorView()));
    }

    private void dismissLoading() {
        AppExecutors.getInstance().mainThread().execute(() -> loadingWindow.onDismissLoadingWindow());
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkCameraPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera on pause pairs with onStart, which runs the permission check and
        // restarts scanning when the screen is visible again.
        stopScan();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgScanQRCodeCancel) {
            onBackPressed();
        } else if (id == R.id.textScanQRCodeInputTheStoreCode) {
            // Debounce, so a fast double tap does not open two manual-entry screens.
            if (ButtonUtils.Companion.isNotDoubleClick()) {
                ManualInputInvitationCodeActivity.intent(this, MANUAL_INPUT_INVITATION_CODE_RESULT);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful manual entry that carries data closes this screen. Otherwise the
        // screen stays, and onStart resumes scanning.
        if (requestCode == MANUAL_INPUT_INVITATION_CODE_RESULT && resultCode == RESULT_OK && data != null) {
            String uid = data.getStringExtra(UID);
            String type = data.getStringExtra(TYPE);
            String name = data.getStringExtra(NAME);
            // Builds the same map shape, under the same extra key, as setRelationData, so the
            // caller handles scanned and typed codes alike; missing extras become null values.
            Map<String, String> relationDataMap = new HashMap<>();
            relationDataMap.put(UID, uid);
            relationDataMap.put(TYPE, type);
            relationDataMap.put(NAME, name);

            Intent intent = new Intent();
            intent.putExtra("RELATION_DATA_MAP", (Serializable) relationDataMap);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startScan();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A "don't ask again" denial can only be undone in system settings, so the user is offered
        // that route; a plain denial just closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog();
        } else {
            onBackPressed();
        }
    }

    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.camera_usage_description)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The settings dialog is shown and the screen is then closed straight away, so
                    // scanning never resumes here after the user visits settings.
                    moveToSystemSetting();
                    onBackPressed();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> onBackPressed())
                .show();
    }

    private void moveToSystemSetting() {
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description)
                .build()
                .show();
    }

    private void setCameraConfig() {
        recodeLogger("Set Camera");
        binding.capturePreviewScanQRCode.setDelegate(this);
        // EnumMap keyed by hint type. Passed with BarcodeType.CUSTOM, it limits decoding to the
        // four formats listed below.
        Map<DecodeHintType, Object> hintMap = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formatList = new ArrayList<>();

        formatList.add(BarcodeFormat.QR_CODE);
        formatList.add(BarcodeFormat.UPC_A);
        formatList.add(BarcodeFormat.EAN_13);
        formatList.add(BarcodeFormat.CODE_128);

        //set decode code
        hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formatList);
        // TRY_HARDER makes ZXing spend more time per frame for better accuracy.
        hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8");

        binding.capturePreviewScanQRCode.setType(BarcodeType.CUSTOM, hintMap);
        binding.capturePreviewScanQRCode.startSpotAndShowRect();
    }

    private void stopScan() {
        recodeLogger("Stop Camera");
        binding.capturePreviewScanQRCode.stopCamera();
    }

    private void startScan() {
        recodeLogger("StartSpotAndShowRect Camera");
        binding.capturePreviewScanQRCode.startSpotAndShowRect();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        recodeLogger("Scan QRCode Original result = " + result);
        // The camera stops before the code is processed, so no second result arrives while a
        // request is in flight; the incorrect-code dialog restarts it.
        stopScan();
        sendDecodeShortUrl(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        recodeLogger("Error");
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The failure dialog appears only when the permission is granted; without it, the
            // permission flow handles the missing camera. OK closes the screen with
            // RESULT_CANCELED.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.camera_failure)
                    .setMessage(R.string.camera_hint)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    })
                    .show();
        }
    }

    /**
     * Checks the scanned text:
     * short URLs (reurl.cc / s.shortlink-one.example / s.shortlink-two.example) are expanded by the server,
     * invite-link.example links are resolved as dynamic links (release builds only),
     * anything else is rejected as an incorrect invitation code.
     **/
    private void sendDecodeShortUrl(String shortUrl) {
        // A plain substring test, not a host comparison: any text that holds one of these strings
        // anywhere, even inside a query, takes this branch.
        if (shortUrl.contains("reurl.cc") || shortUrl.contains("s.shortlink-one.example") || shortUrl.contains("s.shortlink-two.example")) {
            showLoading();
            NetworkController.getInstance().decodeShortUrl(shortUrl, new DecodeShortUrlCallback.DecodeShortUrlListener() {
                @Override
                public void onDecodeShortUrlSuccess(Uri fullUrl) {
                    Log.d(TAG, "onDecodeShortUrlSuccess: " + fullUrl);
                    dismissLoading();
                    //Send relation data back to the caller
                    if (fullUrl != null) {
                        DecodeUtils decodeUtils = DecodeUtils.INSTANCE;
                        // Names on this path are not Base64-decoded (false); only the dynamic-link
                        // path in onSuccess asks for decoding.
                        Uri uri = decodeUtils.uriStoreCode(TAG, fullUrl);
                        setRelationData(uri, false);
                    } else {
                        showInvitationCodeInCorrectAlert();
                    }
                }

                @Override
                public void onDecodeShortUrlFail() {
                    dismissLoading();
                    // On failure the user sees both a long toast and the incorrect-code dialog.
                    AppExecutors.getInstance().mainThread().execute(() -> Toast.makeText(getBaseContext(), getString(R.string.qrcode_is_not_correct), Toast.LENGTH_LONG).show());
                    Log.d(TAG, "onDecodeShortUrlFail: ");
                    showInvitationCodeInCorrectAlert();
                }
            });
        } else if (shortUrl.contains("invite-link.example")) {
            showLoading();
            Uri uri = Uri.parse(shortUrl);
            // Dynamic-link resolution runs only in release builds. Other builds show a toast,
            // resume scanning and return here.
            if(!BuildConfigUtils.isRelease()) {
                Toast.makeText(this, "請使用 Release 正式版", Toast.LENGTH_LONG).show();
                dismissLoading();
                startScan();
                return;
            }
            // The method reference fits the Kotlin callback type, which returns Unit; onSuccess
            // then hides the loading window and builds the result.
            CrashlyticsPackage.INSTANCE.checkDynamicLinkInApp(uri, this, this::onSuccess);
        } else {
            showInvitationCodeInCorrectAlert();
        }
    }

    /**
     * Turns the URI query into the result map. For example, "uid=7&type=a&name=X" gives uid "7"
     * and type "a", plus name "X", which is Base64-decoded first when enableDecodeName is true.
     * getQuery returns the decoded query, so an encoded '&' or '=' inside a value also splits it.
     */
    private void setRelationData(Uri appLinkData, boolean enableDecodeName) {
        Map<String, String> relationDataMap = new HashMap<>();
        String query = appLinkData.getQuery();
        // With no query there is nothing to return, so the screen stays open behind the
        // incorrect-code dialog.
        if (query == null) {
            showInvitationCodeInCorrectAlert();
            return;
        }
        String[] split = query.split("&");
        for (String s : split) {
            String[] split1 = s.split("=");
            // Only pairs that split into exactly two parts are kept. "flag", "a=b=c" and "key="
            // (split drops the trailing empty part) are all skipped. A repeated key keeps its last
            // value.
            if (split1.length == 2) {
                if(split1[0].equals("name") && enableDecodeName) {
                    Log.d(TAG, "checkRelation: " + split1[1]);
                    // A name that is not valid Base64 is kept as it arrived. The String
                    // constructor uses the platform default charset.
                    try {
                        // URL_SAFE expects '-' and '_' in place of '+' and '/'.
                        String decodeName = new String(Base64.decode(split1[1], Base64.URL_SAFE));
                        Log.d(TAG, "checkRelation: decode " + decodeName);
                        split1[1] = decodeName;
                    } catch (IllegalArgumentException e) {
                        Log.d(TAG, "checkRelation: decode failed " + e.getMessage());
                    }
                }
                relationDataMap.put(split1[0], split1[1]);
            }
        }
        // RESULT_OK is returned even when no pair matched, in which case the map is empty.
        Intent intent = new Intent();
        intent.putExtra("RELATION_DATA_MAP", (Serializable) relationDataMap);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showInvitationCodeInCorrectAlert() {
        // Posted to the main thread because network callbacks call it too. The dialog cannot be
        // dismissed by tapping outside it, and OK resumes scanning.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                new SubTitleDialog.Builder(InputInvitationCodeActivity.this, R.style.CareBaseDialogStyle)
                        .setMessage(getString(R.string.invitation_code_incorrect), Gravity.CENTER)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            startScan();
                            // The button listener is a Kotlin function returning Unit, so Java
                            // returns null.
                            return null;
                        })
                        .show();
            }
        });
    }

    private void recodeLogger(String message) {
        // Appends a debug entry under a fixed tag to the app's Logger.
        Logger.INSTANCE.appendLog(
                LoggerType.Debug,
                "InputInvitationCodeActivity",
                message);
    }

    /**
     * Receives the URI resolved from a dynamic link, logs it as the analytics event "MPD_test"
     * with the "deepLink" string, then builds the result with Base64 name decoding on.
     */
    private Unit onSuccess(Uri uri) {
        recodeLogger("QRCode transform by firebase uri = " + uri);
        String uriString = uri.toString();
        Bundle bundle = new Bundle();
        bundle.putString("deepLink", uriString);
        CrashlyticsPackage.INSTANCE.logEvent(this, "MPD_test", bundle);

        dismissLoading();
        setRelationData(uri, true);
        return null;
    }
}
