/*
 * Runs the screen that finds, bonds and syncs a Bluetooth glucose meter, moving one layout through
 * initial, scanning, bonding, syncing, updating, ready and not-found states. Progress comes in two
 * ways: local broadcasts caught by two receivers, and direct BGMBleManagerListener callbacks. Both
 * paths end in the same private view methods. The presenter does the scanning, connecting, server
 * and database work and answers through the MeterPairContract.View callbacks. Flags such as
 * isScanning, isConnected, isPairFinish and isSyncFinish are shared by the receivers, click
 * handler and lifecycle methods to decide what to undo or show. A saved meter leads to a timed
 * update animation and then a return to MainActivity.
 */
package com.belmerix.ui.module.meter_pair;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.ble.bgm.BGMBleManagerListener;
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.MeterBatteryDAO;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.dialog.MeterDeviceListDialog;
import com.belmerix.gp920beta.dialog.PairedSuccessfullyDialog;
import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.ble_error_dialog.BleErrorDialog;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.registerNotBluetoothMeter.RegisterNotBluetoothMeterActivity;
import com.belmerix.ui.module.support.web_view.SupportWebViewActivity;
import com.belmerix.ui.module.verify_original_phone_number.VerifyOriginalPhoneNumberActivity;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.CustomerUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.MeterDeviceUtils;
import com.belmerix.utils.TabType;
import com.belmerix.utils.UploadLogToSlack;
import com.belmerix.utils.crash_analytics.CrashlyticsPackage;
import com.belmerix.utils.dialog.SubTitleDialog;
import com.belmerix.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MeterPairActivity extends AppCompatActivity implements MeterPairContract.View, View.OnClickListener,
        BGMBleManagerListener, EasyPermissions.PermissionCallbacks {
    /**
     * Used as the log tag and the analytics screen name, and passed to the customer-service and
     * settings-list helpers as the caller name.
     */
    private static final String TAG = MeterPairActivity.class.getSimpleName();
    /**
     * Request codes handed to EasyPermissions. onPermissionsDenied does not branch on the code, so
     * a denied Bluetooth request and a denied location request are handled the same way.
     */
    private static final int PERMISSION_CODE_BLUETOOTH = 631;
    private static final int PERMISSION_CODE_LOCATION = 632;

    /**
     * Created anew by each onPairFinish call. It is dismissed when the model name arrives, on any
     * disconnect and in onStop when a connection is open.
     */
    private PairedSuccessfullyDialog mPairFinishDialog;
    private TextView mTVMeterPairNotFindMeterText, mTVPercentage;
    private ConstraintLayout constraintRootView;
    private Group groupPair, groupSearch, groupUpdating, groupNotFindMeter;
    private ProgressWheel mUpdateWheel;
    private ImageView imgMeterPairRadar, imgMeterPairStatusFace, imgMeterPairRadarMeter, imgMeterPairBLEMeter;
    private TextView textTitle, textSubTitle, textDescription, textFooter, textNoBlueTooth, textPressMainKey;
    private Button btnSearch, btnTryAgain;
    private BluetoothDevice bluetoothDevice;
    private IDatabaseManager databaseManager;
    private MeterPairContract.Presenter mPresenter;
    private BroadcastReceiver mBleReceiver, mApiReceiver;
    /**
     * account and device are stored by showMoveAccountDialog so that onCheckAccountClean can pass
     * them on. meterSn is filled from the battery broadcast and sent to MainActivity.
     */
    private String account = "";
    private String device = "";
    private String meterSn = "";
    private static String INIT_METER_BIND = "1";
    private static String INIT_METER_DISCOUNT = "0";
    /**
     * isOpenBle and isOpenGps are written by onCheckBle, onCheckGps and the Bluetooth state
     * broadcast, and read by getDevice. isSyncFinish turns true once the meter is saved, so a
     * later error-free disconnect shows no failure dialog. isShowBattery holds the result of the
     * battery save and is forwarded to MainActivity.
     */
    private boolean isOpenBle, isOpenGps, isScanning, isConnected, isPairFinish,
            isSyncFinish, isFromMeterPair, isShowMoveFailDialog, isJustLogin, isShowBattery;

    /**
     * Location permission is checked on every Android version, while permsBlueTooth is only
     * checked on Android S and later (see onClick).
     */
    private String[] permsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
    private String[] permsBlueTooth = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // The layout must be set before init, because initView looks up every view by id.
        setContentView(R.layout.activity_meter_pair);
        CrashlyticsPackage.INSTANCE.setCurrentScreen(this, TAG);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // Both receivers are built in init, so they exist here. RECEIVER_NOT_EXPORTED keeps other
        // apps from sending the custom actions, while system broadcasts such as Bluetooth state
        // changes still arrive.
        ContextCompat.registerReceiver(this, mBleReceiver, getBleIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mApiReceiver, getApiIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Balances the registration in onStart, so no broadcast reaches this screen while it is
        // stopped.
        unregisterReceiver(mBleReceiver);
        unregisterReceiver(mApiReceiver);
        // Leaving mid-scan stops the scan. If the model name has already arrived (isPairFinish),
        // only the search group is hidden; otherwise the layout goes back to its start state.
        if (isScanning) {
            isScanning = false;
            mPresenter.stopScan();
            if (isPairFinish) { //配對完成
                groupSearch.setVisibility(View.INVISIBLE);
            } else {
                showInitView();
            }
        }
        // An open connection is dropped. The presenter checks the bond state of the device last
        // taken from meter_check_success, and the pairing dialog is closed so the screen restarts
        // from the search state.
        if (isConnected) {
            isConnected = false;
            mPresenter.disconnect();
            mPresenter.checkDeviceBonded(bluetoothDevice);
            if (mPairFinishDialog != null) {
                mPairFinishDialog.dismiss();
            }
            showInitView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * The presenter is built first because the receivers and view callbacks use it. The intent
     * extras are read before initView, because initView uses isShowMoveFailDialog and
     * setRegisterWarrantyNoBluetoothEntrance reads isJustLogin.
     */
    private void init() {
        mPresenter = new MeterPairPresenter(this, this, GP920Application.getDatabaseManager());
        isOpenBle = false;
        isOpenGps = false;
        isSyncFinish = false;
        isScanning = false;
        isConnected = false;
        isPairFinish = false;
        // Set true here and not changed anywhere in this class. It is forwarded to MainActivity in
        // backToMainActivity.
        isFromMeterPair = true;
        databaseManager = GP920Application.getDatabaseManager();
        isJustLogin = getIntent().getBooleanExtra("justLogin", false);
        isShowMoveFailDialog = getIntent().getBooleanExtra("showMoveFailDialog", false);
        initView();
        initReceiver();
    }

    private void initView() {
        constraintRootView = findViewById(R.id.cl_MeterPair_RootView);
        textTitle = findViewById(R.id.tv_MeterPair_Title);
        textSubTitle = findViewById(R.id.tv_MeterPair_SubTitle);
        textDescription = findViewById(R.id.tv_MeterPair_Description);
        textPressMainKey = findViewById(R.id.tv_MeterPair_PressMainKey);
        textFooter = findViewById(R.id.tv_MeterPair_Footer);
        // The footer's label is compared against these strings in onClick, so it must be set from
        // the same resources.
        textFooter.setText(HtmlCompat.fromHtml("<u>" + getString(R.string.not_now) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        textFooter.setOnClickListener(this);
        mTVMeterPairNotFindMeterText = findViewById(R.id.tv_MeterPair_NotFindMeterText);
        mTVMeterPairNotFindMeterText.setText(HtmlCompat.fromHtml("<u>" + getString(R.string.pair_later) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTVMeterPairNotFindMeterText.setOnClickListener(this);
        mTVPercentage = findViewById(R.id.tv_MeterPair_Percentage);
        imgMeterPairRadar = findViewById(R.id.img_MeterPair_Radar);
        imgMeterPairRadarMeter = findViewById(R.id.img_MeterPair_Radar_Meter);
        imgMeterPairStatusFace = findViewById(R.id.img_MeterPair_StatusFace);
        imgMeterPairBLEMeter = findViewById(R.id.img_MeterPair_Pair_Meter);
        btnSearch = findViewById(R.id.btn_MeterPair_Search);
        btnSearch.setOnClickListener(this);
        btnTryAgain = findViewById(R.id.btn_MeterPair_TryAgain);
        btnTryAgain.setOnClickListener(this);
        groupPair = findViewById(R.id.group_MeterPair_Pair);
        groupSearch = findViewById(R.id.group_MeterPair_Search);
        groupUpdating = findViewById(R.id.group_Meterpair_Updating);
        groupNotFindMeter = findViewById(R.id.group_MeterPair_NotFindMeter);
        mUpdateWheel = findViewById(R.id.pw_MeterPair_Updating);
        textNoBlueTooth = findViewById(R.id.textMeterPairNoBlueTooth);
        textNoBlueTooth.setText(HtmlCompat.fromHtml("<u>" + getString(R.string.not_bluetooth_entrance_text) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        textNoBlueTooth.setOnClickListener(this);
        // The entrance is shown only on fresh entry when the conditions in
        // setRegisterWarrantyNoBluetoothEntrance hold.
        setRegisterWarrantyNoBluetoothEntrance();
        // The launching screen asks for this dialog by passing the showMoveFailDialog extra.
        if (isShowMoveFailDialog) {
            showMoveFailDialog();
        }
    }

    private void initReceiver() {
        // Handles system location and Bluetooth changes plus the pairing stages sent by the BLE
        // layer. In the usual order these are bonding, pair finish, brand, model and firmware,
        // sync finish, battery and error codes, and disconnect.
        mBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts with no action cannot match any case, so they are dropped before the
                // switch.
                if (action == null || action.isEmpty()) {
                    return;
                }
                switch (action) {
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        mPresenter.checkGPS();
                        mPresenter.onAppendDebugLog("Ble Receiver -> PROVIDERS_CHANGED_ACTION");
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        // A missing extra gives -1 and counts as off. Only STATE_ON sets the flag,
                        // so a Bluetooth adapter that is still turning on is treated as closed.
                        isOpenBle = bluetoothState == BluetoothAdapter.STATE_ON; // STATE_ON = 12;
                        mPresenter.onAppendDebugLog("Ble Receiver -> ACTION_STATE_CHANGED isOpenBle " + isOpenBle);
                        break;
                    // These two actions let other components reset the screen or restart the scan
                    // without a button press.
                    case "com.belmerix.gp920.meter_pair_activity_init":
                        showInitView();
                        break;
                    case "com.belmerix.gp920.meter_pair_activity_search_again":
                        isScanning = true;
                        mPresenter.startScan();
                        showScanAnimation();
                        mPresenter.onAppendDebugLog("Ble Receiver -> ACTION_METER_PAIR_ACTIVITY_SEARCH_AGAIN");
                        break;
                    case "com.belmerix.android.ble.connected":
                        isConnected = true;
                        break;
                    case "com.belmerix.android.ble.ble_bonding":
                        // The device name drives both the subtitle and the meter picture chosen in
                        // onBonding.
                        BluetoothDevice deviceName = intent.getParcelableExtra("bluetooth_device");
                        onBonding(deviceName.getName());
                        mPresenter.onAppendDebugLog("Ble Receiver -> BLE_BONDING deviceName " + deviceName);
                        break;
                    case "com.belmerix.android.ble.ble_pair_finish":
                        onPairFinish();
                        mPresenter.onAppendDebugLog("Ble Receiver -> BLE_PAIR_FINISH ");
                        break;
                    case "com.belmerix.android.ble.get_brand_name":
                        String brandName = intent.getStringExtra("brand_name");
                        mPresenter.setMeterBrandName(brandName);
                        mPresenter.onAppendDebugLog("Ble Receiver -> GET_BRAND_NAME brandName " + brandName);
                        break;
                    // The model name is the cue that bonding is complete: onGetModelName sets
                    // isPairFinish and switches to the syncing view.
                    case "com.belmerix.android.ble.get_model_name":
                        String modelName = intent.getStringExtra("model_name");
                        mPresenter.setMeterModelName(modelName);
                        onGetModelName();
                        mPresenter.onAppendDebugLog("Ble Receiver -> GET_MODEL_NAME modelName " + modelName);
                        break;
                    case "com.belmerix.android.ble.get_firmware_version":
                        String firmwareVersion = intent.getStringExtra("firmware_version");
                        mPresenter.setMeterFirmwareVersion(firmwareVersion);
                        mPresenter.onAppendDebugLog("Ble Receiver -> GET_FIRMWARE_VERSION firmwareVersion " + firmwareVersion);
                        break;
                    case "com.belmerix.android.ble.meter_sync_finish":
                        isConnected = false;
                        // The repair-mode flag goes to saveMeterToDB. This activity's follow-ups
                        // for that save are onMeterInsertSuccessful and onMeterInsertFailed.
                        Boolean openRepairMode = intent.getBooleanExtra("bluetooth_open_repair_mode", false);
                        mPresenter.saveMeterToDB(openRepairMode);
                        mPresenter.onAppendBleLog("============================ 完成配對血糖儀 ============================");
                        MeterDeviceUtils.INSTANCE.getUserBleSettingList(TAG);
                        mPresenter.onAppendDebugLog("Ble Receiver -> METER_SYNC_FINISH Save in DB ");
                        break;
                    case "com.belmerix.android.ble.get_ten_error_code_and_battery_voltage":
                        // The voltage defaults to 0.0f when absent. The device name doubles as the
                        // meter serial number, and the boolean returned by the save becomes
                        // isShowBattery for the trip back to MainActivity.
                        ArrayList tenErrorCode = intent.getParcelableArrayListExtra("ten_error_code");
                        float batteryVoltage = intent.getFloatExtra("battery_voltage", 0.0f);
                        BluetoothDevice meterDevice = intent.getParcelableExtra("bluetooth_device");
                        meterSn = meterDevice.getName();
                        isShowBattery = mPresenter.saveTenErrorAndBatterVoltage(tenErrorCode, batteryVoltage, new MeterBatteryDAO(context),
                                databaseManager.provideErrorRecordDataSource(), meterDevice.getName());
                        mPresenter.onAppendDebugLog("Ble Receiver -> GET_TEN_ERROR_CODE_AND_BATTERY_VOLTAGE Save in DB ");
                        break;
                    case "com.belmerix.android.ble.get_error_code":
                        int errorCode = intent.getIntExtra("error_code", 0);
                        boolean isWriteUuidFailed = intent.getBooleanExtra("write_uid_failed", false);
                        // Only error code 133 without a write-uid failure opens the error dialog.
                        // Other codes are just logged, and a write-uid failure is handled by the
                        // disconnected case.
                        if (errorCode == 133 && !isWriteUuidFailed) {
                            showBleErrorDialog();
                        }
                        mPresenter.onAppendDebugLog("Ble Receiver -> GET_ERROR_CODE errorCode " + errorCode);
                        break;
                    case "com.belmerix.android.ble.disconnected":
                        // Branch order matters. A write-uid error wins and shows the not-owner
                        // dialog. Otherwise, an error or an unfinished sync shows the failure
                        // dialog, and only an error also uploads a log. Example: hasError false
                        // with isSyncFinish true only logs.
                        boolean hasError = intent.getBooleanExtra("has_error_in_pair", false);
                        BluetoothDevice device = intent.getParcelableExtra("bluetooth_device");
                        boolean isWriteUuidError = intent.getBooleanExtra("write_uid_failed", false);
                        // The pairing dialog is closed on every disconnect, whichever branch
                        // follows.
                        if (mPairFinishDialog != null) {
                            mPairFinishDialog.dismiss();
                        }
                        if (isWriteUuidError) {
                            showMeterWriteErrorDialog();
                            showInitView();
                            mPresenter.onAppendDebugLog("Ble Receiver -> DISCONNECTED isWriteUuidFailed ");
                        } else if (hasError || !isSyncFinish) {
                            if (hasError) {
                                new UploadLogToSlack(context, "藍牙配對異常, Class Tag " + TAG, false).start(); // 當 配對過程出現 ERROR 傳 API 給後端
                            }
                            // Passes the device carried in this broadcast, not the stored
                            // bluetoothDevice field.
                            mPresenter.checkDeviceBonded(device);
                            showBluetoothDisconnectedDialog();
                            showInitView();
                        }
                        mPresenter.onAppendDebugLog("Ble Receiver -> DISCONNECTED hasError " + hasError);
                        break;
                }
            }
        };

        // Handles the server's answers about the found meter and about the serial-number upload.
        mApiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null || action.isEmpty()) {
                    return;
                }
                switch (action) {
                    case "com.belmerix.gp920.meter_check_success":
                        // A server approval that arrives after scanning stopped (via cancel,
                        // onStop or a failure) is ignored, so no connection is opened behind the
                        // user's back.
                        if (!isScanning) {
                            return;
                        }
                        CrashlyticsPackage.INSTANCE.logEvent(context, "meter_syncing", null);
                        // Stored so onStop can ask the presenter to check this device's bond
                        // state. deviceUid falls back to 0 when the extra is missing.
                        bluetoothDevice = intent.getParcelableExtra("device");
                        int deviceUid = intent.getIntExtra("deviceUid", 0);
                        mPresenter.connect(bluetoothDevice, deviceUid);
                        break;
                    case "com.belmerix.gp920.meter_check_denied":
                        showInitView();
                        break;
                    case "com.belmerix.gp920.meter_check_ban":
                        goToCustomerService();
                        break;
                    case "com.belmerix.gp920.upload_meter_sn_success":
                        mPresenter.queryMeterWarranty();
                        break;
                    case "com.belmerix.gp920.upload_meter_sn_tied_by_others":
                        // The move-account dialog appears only when the server allows a move and
                        // the country config reports Taiwan; otherwise a toast says the meter is
                        // tied to someone else. Either way the layout is reset.
                        if (intent.getBooleanExtra("enableMove", false) && CountryConfig.getInstance().isTaiwan()) {
                            String account = intent.getStringExtra("account");
                            String device = intent.getStringExtra("device");
                            showMoveAccountDialog(account, device);
                        } else {
                            Toast.makeText(context, getString(R.string.meter_by_others_tied_order), Toast.LENGTH_SHORT).show();
                        }
                        showInitView();
                        break;
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing continues automatically after a grant; the user presses search again, and onClick
     * then finds the permission present.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Permanently denied permissions can only be changed in system settings, so that dialog is
        // offered; a plain denial shows the explanation dialog instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.setting)
                    .setRationale(R.string.bluetooth_with_locate_premission)
                    .build()
                    .show();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Switches to the found-meter view: stops the radar, colors part of the instruction text and
     * picks a press-button picture by substring of the device name.
     */
    private void onBonding(String deviceName) {
        textTitle.setText(R.string.found_meter);
        textSubTitle.setText(String.format(getString(R.string.link_to) + " %s", deviceName));
        String string = getString(R.string.when_the_meter_shows_ble);
        Spannable sb = new SpannableString(string);
        // Colors the three characters before the last one. For a 20-character string, start is 16
        // and end is 19, covering indices 16 to 18. The resource must be at least four characters
        // long, or the span range goes negative.
        int start = string.length() - 4;
        int end = string.length() - 1;
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.enterprise_springgreen)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textDescription.setText(sb);
        imgMeterPairRadar.clearAnimation();
        imgMeterPairRadar.setVisibility(View.INVISIBLE);
        imgMeterPairRadarMeter.setVisibility(View.INVISIBLE);
        // Checks run in order, so the first match wins. "782" is tested before the others. A name
        // with both "722" and "G" gets the GM722 image, a name with "722" but no "G" gets the 772
        // image, and any other name gets the 333 image.
        if (deviceName.contains("782")) { // GM782
            imgMeterPairBLEMeter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_meter_782_press));
        } else if (deviceName.contains("572") || deviceName.contains("772") || deviceName.contains("712") || deviceName.contains("702")) { // GM572 / GM772 / 712 / 702
            imgMeterPairBLEMeter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_meter_772_press));
        } else if (deviceName.contains("722") && deviceName.contains("G")) { // GM722
            imgMeterPairBLEMeter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_meter_gm722_press));
            // For this model the generic description and press-key hint are replaced: the
            // description is swapped and the hint cleared.
            textDescription.setText(R.string.please_follow_this_instructions);
            textPressMainKey.setText("");
        } else if (deviceName.contains("722")) {
            imgMeterPairBLEMeter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_meter_772_press));
        } else {
            imgMeterPairBLEMeter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_meter_333_press));
        }
        groupPair.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and disables the footer so pairing cannot be cancelled from it while the
     * non-cancelable dialog is up.
     */
    private void onPairFinish() {
        textFooter.setEnabled(false);
        textFooter.setVisibility(View.INVISIBLE);
        mPairFinishDialog = new PairedSuccessfullyDialog(MeterPairActivity.this);
        mPairFinishDialog.setCancelable(false);
        if (mPairFinishDialog.getWindow() != null) {
            mPairFinishDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With BOTTOM gravity, y is the offset up from the bottom edge. The window attributes are
        // edited before show.
        WindowManager.LayoutParams windowAttributes = mPairFinishDialog.getWindow().getAttributes();
        windowAttributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; //指定顯示之位置
        windowAttributes.y = 380;
        mPairFinishDialog.show();
    }

    /**
     * Marks pairing done, which changes onStop's cleanup, and closes the pairing dialog. It then
     * reuses the radar image as a syncing spinner that turns once every 1300 ms without end until
     * clearAnimation is called.
     */
    private void onGetModelName() {
        isPairFinish = true;
        mPairFinishDialog.dismiss();
        textTitle.setText(getString(R.string.meter_is_syncing));
        textSubTitle.setText(getString(R.string.keep_the_meter_close_to_your_phone));
        groupPair.setVisibility(View.INVISIBLE);
        imgMeterPairRadarMeter.setVisibility(View.VISIBLE);
        imgMeterPairRadar.setVisibility(View.VISIBLE);
        imgMeterPairRadar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_syncing));
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1300); //Put desired duration per anim cycle here, in milliseconds
        imgMeterPairRadar.startAnimation(anim);
    }

    /**
     * Called only after the meter is saved. It stops the spinner, styles the progress wheel from
     * zero and hands off to startUpdating.
     */
    private void onSyncFinish() {
        CrashlyticsPackage.INSTANCE.logEvent(this, "meter_sync_finish", null);
        imgMeterPairRadar.clearAnimation();
        imgMeterPairRadar.setVisibility(View.INVISIBLE);
        groupUpdating.setVisibility(View.VISIBLE);
        textTitle.setText(getString(R.string.updating_your_meter));
        // Widths and radius are passed in the ProgressWheel's own units.
        mUpdateWheel.setRimWidth(7);
        mUpdateWheel.setRimColor(ContextCompat.getColor(this, R.color.enterprise_lightgray));
        mUpdateWheel.setBarWidth(7);
        mUpdateWheel.setBarColor(ContextCompat.getColor(this, R.color.enterprise_lightcyan));
        mUpdateWheel.setCircleRadius(200);
        mUpdateWheel.setContourColor(ContextCompat.getColor(this, R.color.transparency_100));
        mUpdateWheel.setTextColor(ContextCompat.getColor(this, R.color.transparency_100));
        mUpdateWheel.setProgress(0);
        startUpdating();
    }

    /**
     * Shows the no-Bluetooth entrance only when the user did not just log in and the country
     * config reports Taiwan. It never hides it; hideRegisterNoBluetooth does that.
     */
    private void setRegisterWarrantyNoBluetoothEntrance() {
        if (!isJustLogin && CountryConfig.getInstance().isTaiwan())
            textNoBlueTooth.setVisibility(View.VISIBLE);
    }

    private void hideRegisterNoBluetooth() {
        textNoBlueTooth.setVisibility(View.GONE);
    }

    private void goToCustomerService() {
        CustomerUtils.INSTANCE.start(this, TAG);
    }

    private void showBluetoothDisconnectedDialog() {
        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        // The format argument "[1]" fills the placeholder in the connect-fail title.
        builder.setTitle(String.format(getString(R.string.meter_connect_fail_with_num), "[1]"));
        builder.setMessage(R.string.can_not_binding, Gravity.CENTER);
        builder.setNegativeButton(R.string.connect_customer_server, (dialog, which) -> {
            goToCustomerService();
            // Returns null because, seen from Java, this listener type returns a value.
            return null;
        });
        builder.setPositiveButton(R.string.dialog_back_choose, null);
        builder.show();
    }

    private void showBleErrorDialog() {
        BleErrorDialog dialog = new BleErrorDialog(this, getString(R.string.ble_error_133_content));
        // Closing either error dialog puts the screen back in its start state.
        dialog.setOnDismissListener(dialog1 -> showInitView());
        dialog.show();
    }

    private void showMeterWriteErrorDialog() {
        BleErrorDialog dialog = new BleErrorDialog(this, getString(R.string.not_meter_owner));
        dialog.setOnDismissListener(dialog1 -> showInitView());
        dialog.show();
    }

    /**
     * Saves account and device for onCheckAccountClean. The other account is masked with the flag
     * true and the current one with false. Pressing next makes the presenter check the current
     * account; the outcome lands in onCheckAccountClean or showAccountNotCleanDialog.
     */
    private void showMoveAccountDialog(String account, String device) {
        this.account = account;
        this.device = device;
        String maskAccount = new PhoneHelper(this)
                .formatMaskPhoneNumber(account, true);
        String currentAccount = Profile.getInstance(this).getAccount();
        String maskCurrentAccount = new PhoneHelper(this)
                .formatMaskPhoneNumber(currentAccount, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.move_account).setMessage(String.format(getString(R.string.need_check_meter_yourself), maskAccount, maskCurrentAccount))
                .setNegativeButton(R.string.dialog_back_choose, null)
                .setPositiveButton(R.string.next, (dialog1, which) -> mPresenter.checkAccountClean(new MeterDAO(this),
                        new GlucoseRecordDAO(this), ConnectionsDAO.getInstance(this)));
        dialog.create().show();
    }

    @Override
    public void onCheckAccountClean() {
        // Uses the account and device saved by showMoveAccountDialog just before.
        VerifyOriginalPhoneNumberActivity.Companion.intent(this, account, device);
    }

    @Override
    public void showAccountNotCleanDialog() {
        // Shown when the current account still holds meter data, so the move cannot go ahead.
        String maskCurrentAccount = new PhoneHelper(MeterPairActivity.this)
                .formatMaskPhoneNumber(Profile.getInstance(this).getAccount(), false);
        new AlertDialog.Builder(MeterPairActivity.this)
                .setTitle(R.string.account_info_move_mistake)
                .setMessage(String.format(getString(R.string.account_has_meter_info), maskCurrentAccount))
                .setNegativeButton(R.string.connect_customer_server, (dialog, which) -> {
                    goToCustomerService();
                })
                .setPositiveButton(R.string.dialog_back_choose, null)
                .show();
    }

    /**
     * Opened from initView when the launching intent asks for it. Customer service is reached
     * through the helper in Taiwan and through the support web page elsewhere.
     */
    private void showMoveFailDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.move_account_fail)
                .setMessage(getString(R.string.please_check_net_or_wait_later_try))
                .setNegativeButton(R.string.connect_customer_server, (dialog, which) -> {
                    if (CountryConfig.getInstance().isTaiwan()) {
                        goToCustomerService();
                    } else {
                        Intent intent = new Intent(MeterPairActivity.this, SupportWebViewActivity.class);
                        String url = CountryConfig.getInstance().getSupportURL();
                        intent.putExtra("WEB_URL", url);
                        intent.putExtra("WEB_TITLE", getString(R.string.service));
                        startActivity(intent);
                    }
                })
                .setPositiveButton(HtmlCompat.fromHtml("<b>" + getString(R.string.try_later) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), null)
                .create().show();
    }

    /**
     * Runs a fixed 1.5 s fake update that ticks every 10 ms. Example: with 900 ms left, (1500 -
     * 900) / 1500 * 100 gives 40, so the text reads "40 %" and the wheel gets 40 * 360 / 100 =
     * 144.
     */
    private void startUpdating() {
        CrashlyticsPackage.INSTANCE.logEvent(this, "meter_update", null);
        long updateTime = 1500;
        new CountDownTimer(updateTime, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                int progress = (int) (((updateTime - millisUntilFinished) / (float) updateTime) * 100);
                // Egypt language settings format with Locale.ENGLISH so the number comes out in
                // English digits rather than the default locale's.
                if (InputHelper.isLanguageIsEgypt()) {
                    mTVPercentage.setText(String.format(Locale.ENGLISH, "%d %%", progress));
                } else {
                    mTVPercentage.setText(String.format(Locale.getDefault(), "%d %%", progress));
                }
                // Integer math from percent to the wheel's 0 to 360 range; multiplying before
                // dividing keeps precision.
                mUpdateWheel.setProgress(progress * 360 / 100); // 轉換為角度的顯示方式
            }

            @Override
            public void onFinish() {
                // The last tick may stop short of 100, so the finish handler sets 100 % and 360
                // explicitly before moving on.
                if (InputHelper.isLanguageIsEgypt()) {
                    mTVPercentage.setText(String.format(Locale.ENGLISH, "%d %%", 100));
                } else {
                    mTVPercentage.setText(String.format(Locale.getDefault(), "%d %%", 100));
                }
                mUpdateWheel.setProgress(360);
                showMeterReadyView();
            }
        }.start();
    }

    /**
     * The cast requires the root background to be a TransitionDrawable, as set by showInitView;
     * the plain color set by showNotFindMeterView would not pass it.
     */
    private void showMeterReadyView() {
        CrashlyticsPackage.INSTANCE.logEvent(this, "meter_ready", null);
        groupUpdating.setVisibility(View.INVISIBLE);
        imgMeterPairRadarMeter.setVisibility(View.INVISIBLE);
        ((TransitionDrawable) constraintRootView.getBackground()).startTransition(500);
        textTitle.setText(getString(R.string.meter_is_ready));
        textSubTitle.setText(getString(R.string.care_is_guarding_you));
        imgMeterPairStatusFace.setVisibility(View.VISIBLE);
        imgMeterPairStatusFace.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_happy));
        // Records in the configuration store that a first meter pair has completed.
        SQLiteDatabaseManager.getInstance().provideConfigurationService().setConfig(getString(R.string.config_section_meter_pair),
                getString(R.string.config_section_meter_pair_first_pair),
                "true");
        // After a 2.5 s pause on the ready screen, the presenter compares meters and the screen
        // returns to MainActivity. The no-argument Handler posts to this thread's looper.
        new Handler().postDelayed(() -> {
            mPresenter.compareMeter();
            mPresenter.onAppendBleLog("============== 離開配對頁 回首頁 ==============");
            backToMainActivity();
        }, 2500);
    }

    /**
     * Restores the start state from any other state. It reinstalls the transition background that
     * showMeterReadyView needs and resets the footer label to not_now, which makes the footer
     * click return to MainActivity.
     */
    private void showInitView() {
        constraintRootView.setBackground(ContextCompat.getDrawable(this, R.drawable.transition_meter_pair_background));
        groupSearch.setVisibility(View.VISIBLE);
        textFooter.setVisibility(View.VISIBLE);
        groupPair.setVisibility(View.INVISIBLE);
        groupUpdating.setVisibility(View.INVISIBLE);
        groupNotFindMeter.setVisibility(View.INVISIBLE);
        imgMeterPairRadar.clearAnimation();
        imgMeterPairRadar.setVisibility(View.INVISIBLE);
        imgMeterPairRadarMeter.setVisibility(View.INVISIBLE);
        imgMeterPairStatusFace.setVisibility(View.INVISIBLE);
        textTitle.setText(R.string.have_a_bluetooth_meter);
        textSubTitle.setText("");
        textFooter.setEnabled(true);
        textFooter.setText(HtmlCompat.fromHtml("<u>" + getString(R.string.not_now) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        setRegisterWarrantyNoBluetoothEntrance();
    }

    /**
     * Every action the BLE receiver's switch handles must be listed here; a case whose action is
     * not added never fires.
     */
    private IntentFilter getBleIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.belmerix.gp920.meter_pair_activity_init");
        intentFilter.addAction("com.belmerix.gp920.meter_pair_activity_search_again");
        intentFilter.addAction("com.belmerix.android.ble.connected");
        intentFilter.addAction("com.belmerix.android.ble.ble_bonding");
        intentFilter.addAction("com.belmerix.android.ble.ble_pair_finish");
        intentFilter.addAction("com.belmerix.android.ble.get_brand_name");
        intentFilter.addAction("com.belmerix.android.ble.get_model_name");
        intentFilter.addAction("com.belmerix.android.ble.get_firmware_version");
        intentFilter.addAction("com.belmerix.android.ble.meter_sync_finish");
        intentFilter.addAction("com.belmerix.android.ble.get_ten_error_code_and_battery_voltage");
        intentFilter.addAction("com.belmerix.android.ble.get_error_code");
        intentFilter.addAction("com.belmerix.android.ble.disconnected");
        return intentFilter;
    }

    /**
     * Same pairing rule for the API receiver's switch.
     */
    private IntentFilter getApiIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.meter_check_success");
        intentFilter.addAction("com.belmerix.gp920.meter_check_denied");
        intentFilter.addAction("com.belmerix.gp920.meter_check_ban");
        intentFilter.addAction("com.belmerix.gp920.upload_meter_sn_tied_by_others");
        intentFilter.addAction("com.belmerix.gp920.upload_meter_sn_success");
        return intentFilter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_MeterPair_Search: // 點選 搜尋配對儀器 按鈕
                // A scan still running from an earlier press is stopped before the permission and
                // adapter checks.
                if (isScanning) {
                    mPresenter.stopScan();
                }
                onLogged("配對血糖頁點選搜尋藍牙裝置");
                // Bluetooth permissions are requested first and location second. Each request
                // returns early, so a user lacking both needs several presses of search.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !EasyPermissions.hasPermissions(this, permsBlueTooth)) {
                    onLogged("使用者藍牙權限是否給予： false");
                    onLogged("要求使用者給予藍牙權限");
                    requestPermission(permsBlueTooth, PERMISSION_CODE_BLUETOOTH);
                    return;
                }
                if (!EasyPermissions.hasPermissions(this, permsLocation)) {
                    onLogged("使用者 GPS 權限是否給予： false");
                    onLogged("要求使用者給予 GPS 權限");
                    requestPermission(permsLocation, PERMISSION_CODE_LOCATION);
                    return;
                }
                onLogged("使用者 GPS 權限是否給予： true\n使用者藍牙權限是否給予： true");
                getDevice();
                break;
            case R.id.btn_MeterPair_TryAgain: // 點選 再試一次 按鈕
                // Try again resets the view and restarts the scan directly, without repeating the
                // permission, GPS and Bluetooth checks done by the search button.
                showInitView();
                CrashlyticsPackage.INSTANCE.logEvent(this, "searching_meter_retry", null);
                isScanning = true;
                mPresenter.startScan();
                showScanAnimation();
                break;
            case R.id.textMeterPairNoBlueTooth: // 點選 我的產品沒有藍牙
                // This screen is finished so back navigation does not return to it.
                RegisterNotBluetoothMeterActivity.Companion.intent(this);
                finish();
                break;
            case R.id.tv_MeterPair_Footer: // 點選 暫時不要 / 暫時不要配對
                String text = ((TextView) v).getText().toString();
                // The footer's current label picks the action, so renaming either string changes
                // which branch runs. showInitView sets it to not_now and showScanAnimation to pair_later.
                if (text.equals(getString(R.string.not_now))) { // 暫時不要
                    backToMainActivity();
                } else if (text.equals(getString(R.string.pair_later)) || text.equals(getString(R.string.not_now))) { // 正在配對後點選
                    // Cancelling during a search or a pairing stops the scan and broadcasts a
                    // disconnect, in case the meter already entered pairing mode.
                    isScanning = false;
                    mPresenter.stopScan();
                    // 當裝置進入配對模式後，停止配對仍想與裝置連接，要斷開連線
                    Intent intent = new Intent("com.belmerix.android.ble.disconnect");
                    sendBroadcast(intent);
                    showInitView();
                }
                break;
            case R.id.tv_MeterPair_NotFindMeterText: // 點選 我現在就要配對
                // Leaves the not-found view for the start state so the user can search again.
                showInitView();
                break;
        }
    }

    private void requestPermission(String[] permission, int code) {
        EasyPermissions.requestPermissions(this, getString(R.string.bluetooth_with_locate_premission), code, permission);
    }

    /**
     * Reads the flags that onCheckBle and onCheckGps set. GPS is checked before Bluetooth, so with
     * both off only the location dialog appears; the scan starts only when both are on.
     */
    private void getDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mPresenter.checkBle(bluetoothManager);
        mPresenter.checkGPS();
        if (!isOpenGps) {
            showGpsDialog();
            onLogged("使用者 GPS 開啟狀態： false");
        } else if (!isOpenBle) {
            showBleDialog();
            onLogged("使用者藍牙開啟狀態： false");
        } else {
            onLogged("使用者 GPS 開啟狀態： true \n使用者藍牙開啟狀態： true");
            startScan();
        }
    }

    /**
     * isScanning is raised before the presenter scan starts, so a meter_check_success broadcast
     * during the scan is accepted.
     */
    private void startScan() {
        CrashlyticsPackage.INSTANCE.logEvent(this, "searching_meter", null);
        isScanning = true;
        mPresenter.startScan();
        showScanAnimation();
    }

    /**
     * CLEAR_TOP with NEW_TASK brings MainActivity forward with this screen's results as extras. A
     * launch from settings also opens the about-me tab, and this activity finishes after the
     * transition is set.
     */
    private void backToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("justLogin", isJustLogin);
        intent.putExtra("fromMeterPair", isFromMeterPair);
        intent.putExtra("showBattery", isShowBattery);
        intent.putExtra("meterSn", meterSn);
        if (getIntent().getBooleanExtra("sendFromSetting", false)) {
            intent.putExtra("TAB_TYPE", TabType.ABOUT_ME);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in);
        finish();
    }

    private void showBleDialog() {
        // Opens the system prompt to turn on Bluetooth. The new state reaches this screen through
        // the ACTION_STATE_CHANGED broadcast, which updates isOpenBle.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 11);
    }

    /**
     * Sends the user to system location settings; the GPS state is read again through the
     * providers-changed broadcast.
     */
    private void showGpsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.bluetooth_with_locate_premission)
                .setPositiveButton(R.string.setting, (dialog1, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The OK button only closes the dialog; the user must press search again to be asked once
     * more.
     */
    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.bluetooth_with_locate_premission)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                })
                .show();
    }

    /**
     * Changes the footer label to pair_later so a footer click cancels the scan instead of
     * leaving. It also hides the no-Bluetooth entrance and spins the radar once every 1300 ms.
     */
    private void showScanAnimation() {
        textTitle.setText(R.string.searching_for_meter);
        textSubTitle.setText(R.string.keep_the_meter_close_to_your_phone);
        textFooter.setText(HtmlCompat.fromHtml("<u>" + getString(R.string.pair_later) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        groupSearch.setVisibility(View.INVISIBLE);
        imgMeterPairRadarMeter.setVisibility(View.VISIBLE);
        hideRegisterNoBluetooth();
        imgMeterPairRadar.setVisibility(View.VISIBLE);
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1300); //Put desired duration per anim cycle here, in milliseconds
        imgMeterPairRadar.startAnimation(anim);
    }

    @Override
    public void onCheckBle(boolean isOpen) {
        isOpenBle = isOpen;
    }

    @Override
    public void onCheckGps(boolean isOpen) {
        isOpenGps = isOpen;
    }

    /**
     * An empty result shows the not-found view. Otherwise the user picks a meter from a dialog
     * that gets this activity as its listener.
     */
    @Override
    public void onScanFinish(ArrayList<BluetoothDevice> bluetoothDeviceList) {
        if (bluetoothDeviceList.size() == 0) {
            CrashlyticsPackage.INSTANCE.logEvent(this, "not_found_meter", null);
            showNotFindMeterView();
        } else {
            CrashlyticsPackage.INSTANCE.logEvent(this, "found_meter", null);
            MeterDeviceListDialog meterDeviceListDialog = new MeterDeviceListDialog(this, bluetoothDeviceList, this);
            meterDeviceListDialog.show();
        }
    }

    /**
     * isSyncFinish is set before anything else so a disconnect from here on is treated as normal.
     * The update animation starts and the meter is uploaded at the same time.
     */
    @Override
    public void onMeterInsertSuccessful() {
        isSyncFinish = true;
        onSyncFinish();
        mPresenter.uploadMeter();
    }

    /**
     * A failed save undoes the session: it stops scanning, sends a log upload, broadcasts a
     * disconnect to the BLE layer and resets the view.
     */
    @Override
    public void onMeterInsertFailed() {
        isScanning = false;
        mPresenter.stopScan();
        new UploadLogToSlack(this, "Meter寫入DB異常, Class Tag " + TAG, false).start(); // 當 Meter 寫入DB異常 傳 API 給後端
        Intent intent = new Intent("com.belmerix.android.ble.disconnect");
        sendBroadcast(intent);
        showInitView();
    }

    /**
     * The not-found state replaces the background with a plain color and shows the sad face and
     * the group holding try again and pair later. Its footer stays hidden.
     */
    private void showNotFindMeterView() {
        constraintRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
        textTitle.setText(R.string.can_not_find_bluetooth_meter);
        textSubTitle.setText("");
        textFooter.setVisibility(View.INVISIBLE);
        imgMeterPairRadar.clearAnimation();
        imgMeterPairRadar.setVisibility(View.INVISIBLE);
        imgMeterPairRadarMeter.setVisibility(View.INVISIBLE);
        imgMeterPairStatusFace.setVisibility(View.VISIBLE);
        imgMeterPairStatusFace.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unhappy));
        groupNotFindMeter.setVisibility(View.VISIBLE);
    }

    // SDK
    @Override
    public void onLogged(String msg) {
        // Also used by onClick, so button steps and SDK messages share the presenter's BLE log.
        mPresenter.onAppendBleLog(msg);
    }

    /**
     * Mirrors the model-name broadcast case for meters that report through the SDK listener.
     */
    @Override
    public void onGetModelName(String modelName) {
        mPresenter.setMeterModelName(modelName);
        onGetModelName();
        mPresenter.onAppendDebugLog("Ble Receiver -> GET_MODEL_NAME modelName " + modelName);
    }

    @Override
    public void onGetFirmwareVersion(String firmwareVersion) {
        mPresenter.setMeterFirmwareVersion(firmwareVersion);
        mPresenter.onAppendDebugLog("Ble Receiver -> GET_FIRMWARE_VERSION firmwareVersion " + firmwareVersion);
    }

    /**
     * Unlike the broadcast case, the SDK path always saves with repair mode false.
     */
    @Override
    public void onMeterSyncFinish() {
        isConnected = false;
        mPresenter.saveMeterToDB(false);
        mPresenter.onAppendDebugLog("Ble Receiver -> METER_SYNC_FINISH Save in DB ");
    }

    @Override
    public void onConnected() {
        isConnected = true;
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
        onBonding(device.getName());
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        // A finished bond shows the pairing dialog, just like the pair-finish broadcast.
        onPairFinish();
    }

    /**
     * Transfer counts and glucose records from the SDK are not used on this screen.
     */
    @Override
    public void onGetTransTotal(int transTotal) {

    }

    @Override
    public void onGetGlucoseRecord(MyLifeGlucoseRecord record) {

    }

    /**
     * Only a non-empty error message resets the view, while the pairing dialog is closed either
     * way. Unlike the broadcast path, no failure dialog is shown here.
     */
    @Override
    public void onDisconnected(String errorMsg) {
        if (!errorMsg.isEmpty()) {
            showInitView();
        }
        if (mPairFinishDialog != null) {
            mPairFinishDialog.dismiss();
        }
    }

    /**
     * Pairing PIN requests are left unanswered here.
     */
    @Override
    public void onPairingRequestReceived(BluetoothDevice device, int pin) {

    }
}
