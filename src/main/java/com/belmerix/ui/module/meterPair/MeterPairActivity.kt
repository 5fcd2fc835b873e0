package com.belmerix.ui.module.meterPair

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.ble.bgm.BGMBleManagerListener
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord
import com.belmerix.databinding.ActivityMeterPairNewBinding
import com.belmerix.databinding.LayoutPairBondBinding
import com.belmerix.databinding.LayoutPairInitBinding
import com.belmerix.databinding.LayoutPairNotFindBinding
import com.belmerix.databinding.LayoutPairReadyBinding
import com.belmerix.databinding.LayoutPairScanBinding
import com.belmerix.databinding.LayoutPairSyncingBinding
import com.belmerix.databinding.LayoutPairUpdatingBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.dialog.MeterDeviceListDialog
import com.belmerix.gp920beta.dialog.PairedSuccessfullyDialog
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.bleErrorDialog.BleErrorDialog
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.registerNotBluetoothMeter.RegisterNotBluetoothMeterActivity
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.ui.module.verifyOriginalPhoneNumber.VerifyOriginalPhoneNumberActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.GIFTransnationalUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.MeterDeviceUtils
import com.belmerix.utils.TabType
import com.belmerix.utils.UploadLogToSlack
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.logD
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.utils.mixpanel.MixPanelHelper.MixPanelEvent
import com.belmerix.utils.showWithScreenWidth

import java.util.Locale

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the presenter's view, the click handler for every button in the pair layouts, a BLE
 * manager listener and the EasyPermissions callback target, so all four entry paths end in the
 * same changeMeterPairView state switch.
 */
class MeterPairActivity : BaseActivity(), MeterPairContract.View, View.OnClickListener, BGMBleManagerListener, EasyPermissions.PermissionCallbacks {

    /**
     * Declared in rough flow order; CONNECTED and PAIR_FINISH have no layout of their own, so
     * entering them leaves the previous layout on screen.
     */
    enum class MeterPairStatus {
        INIT, SCAN, NOT_FIND, CONNECTED, BOND, PAIR_FINISH, SYNCING, UPDATING, METER_READY
    }

    companion object {
        private const val TAG = "MeterPairActivity"
        /**
         * Companion-level, so the value is shared by every instance of this activity and outlives
         * a single instance; onStop and the search button read it to decide what to stop.
         */
        var meterPairStatus = MeterPairStatus.INIT
        /**
         * Stores the three flags as intent extras through the delegated extension properties
         * below, then starts the screen with a push-left slide animation.
         */
        fun intent(activity: Activity, justLogin: Boolean = false, showMoveFailDialog: Boolean = false,
                   sendFromSetting: Boolean = false) {
            val activityIntent = Intent(activity, MeterPairActivity::class.java)
            activityIntent.justLogin = justLogin
            activityIntent.showMoveFailDialog = showMoveFailDialog
            activityIntent.sendFromSetting = sendFromSetting
            activity.startActivity(activityIntent, ActivityOptions.makeCustomAnimation(activity, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }

        // 開啟權限
        private const val PERMISSION_CODE_BLUETOOTH = 631
        /**
         * Both request codes are only passed to requestPermission; neither onPermissionsGranted
         * nor onPermissionsDenied branches on them.
         */
        private const val PERMISSION_CODE_LOCATION = 632

        // region - class delegate
        private val justLoginDelegate = IntentExtraBoolean("justLogin")
        private val showMoveFailDialogDelegate = IntentExtraBoolean("showMoveFailDialog")
        private val sendFromSettingDelegate = IntentExtraBoolean("sendFromSetting")

        /**
         * Extension properties on Intent backed by the delegates above, so intent.justLogin reads
         * or writes the "justLogin" extra; the same keys must be used when another screen builds
         * this intent by hand.
         */
        private var Intent.justLogin by justLoginDelegate
        private var Intent.showMoveFailDialog by showMoveFailDialogDelegate
        private var Intent.sendFromSetting by sendFromSettingDelegate
        // endregion
    }

    // region ini
    private lateinit var binding: ActivityMeterPairNewBinding
    /**
     * Each sub-layout is inflated once in setPairLayout and reused, so changing a layout's text or
     * listeners persists the next time that status is shown.
     */
    private lateinit var layoutPairInitBinding: LayoutPairInitBinding
    private lateinit var layoutPairScanBinding: LayoutPairScanBinding
    private lateinit var layoutPairBondBinding: LayoutPairBondBinding
    private lateinit var layoutPairSyncingBinding: LayoutPairSyncingBinding
    private lateinit var layoutPairUpdatingBinding: LayoutPairUpdatingBinding
    private lateinit var layoutPairReadyBinding: LayoutPairReadyBinding
    private lateinit var layoutPairNotFindBinding: LayoutPairNotFindBinding

    /**
     * Created in initParam; the receiver, onStop and every click path call it, so it must exist
     * before any of them run.
     */
    private lateinit var presenter: MeterPairPresenter
    /**
     * Rotation used by the syncing radar; it is built in initView and cancelled when a scan
     * finishes.
     */
    private lateinit var anim: RotateAnimation
    /**
     * The device tapped in the device list dialog; onStop passes it to checkDeviceBonded when
     * leaving while CONNECTED, and it stays null if no device was chosen.
     */
    private var bluetoothDevice: BluetoothDevice? = null

    // == 紀錄 GPS BLUETOOTH  , false 為沒開啟
    private var isOpenBle = false
    private var isOpenGps = false

    // == 紀錄配對是否完成
    private var isSyncFinish = false

    /**
     * Set to true in initParam and forwarded to MainActivity as the "fromMeterPair" extra.
     */
    private var isFromMeterPair = false

    // == 紀錄配對成功裝置 == //
    private var pairFinishMeterSn = ""

    // == 配對完成dialog
    private var pairFinishDialog: PairedSuccessfullyDialog? = null

    /**
     * Drives the fake update progress; kept so onDestroy can cancel it before onFinish switches to
     * METER_READY.
     */
    private var updatingTimer: CountDownTimer? = null
    /**
     * Holds the delayed return to the home screen posted in setPairFinish; onDestroy clears its
     * queue.
     */
    private var pairFinishHandler: Handler? = null

    // == 電量過低要不要顯示dialog == //
    private var isShowLowBattery = false

    // == 現在在那一個view == //
    private var currectView: View? = null

    /**
     * Filled by showMoveAccountDialog and read back by onCheckAccountClean, so the presenter's
     * callback does not need to pass them again.
     */
    private var userAccount = ""
    private var userDevice = ""

    /**
     * Created on first use against the application instance.
     */
    private val mixpanel: MixPanelHelper by lazy { MixPanelHelper(GP920Application.getInstance()) }

    // endregion

    // 要求GPS權限
    private val permsLocation = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Requested only on Android 12 (API 31, VERSION_CODES.S) and later; older versions skip this
     * check and go straight to the location permission.
     */
    private val permsBlueTooth = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * Registered in onStart and unregistered in onStop, so these broadcasts are only handled while
     * the activity is visible; anything sent while stopped is lost.
     */
    private val bleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // An intent without an action is ignored instead of falling through the when.
            if (action != null && action.isNotEmpty()) {
                when (action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // A missing EXTRA_STATE reads as -1, which is not STATE_ON, so isOpenBle
                        // becomes false.
                        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                        isOpenBle = (state == BluetoothAdapter.STATE_ON)
                        presenter.onAppendDebugLog("Ble Receiver -> ACTION_STATE_CHANGED isOpenBle $isOpenBle")
                    }

                    LocationManager.PROVIDERS_CHANGED_ACTION -> {
                        // Location provider changes only trigger a recheck; isOpenGps is updated
                        // when the presenter calls back through onCheckGps.
                        presenter.checkGPS()
                        presenter.onAppendDebugLog("Ble Receiver -> PROVIDERS_CHANGED_ACTION")
                    }

                    "com.belmerix.gp920.meter_pair_activity_init" -> {
                        changeMeterPairView(MeterPairStatus.INIT)
                    }

                    "com.belmerix.gp920.meter_pair_activity_search_again" -> {
                        changeMeterPairView(MeterPairStatus.SCAN)
                        // Same steps as the try-again paths: show the scan layout first, then
                        // start the presenter's scan.
                        presenter.startScan()
                        presenter.onAppendDebugLog("Ble Receiver -> ACTION_METER_PAIR_ACTIVITY_SEARCH_AGAIN")
                    }

                    "com.belmerix.android.ble.connected" -> {
                        // Only records the status for onStop; no layout is swapped because
                        // CONNECTED has none.
                        meterPairStatus = MeterPairStatus.CONNECTED // 連上後的 meter 狀態 for 切換至背景時判斷
                    }
                    "com.belmerix.android.ble.ble_bonding" -> {
                        // The device may be missing or unnamed; setBondingView then changes
                        // nothing, but the BOND layout is still shown with whatever text it held
                        // before.
                        val deviceName = intent.getParcelableExtra<BluetoothDevice?>("bluetooth_device")
                        setBondingView(deviceName?.name)
                        changeMeterPairView(MeterPairStatus.BOND)
                        presenter.onAppendDebugLog("Ble Receiver -> BLE_BONDING deviceName $deviceName")
                    }

                    "com.belmerix.android.ble.ble_pair_finish" -> {
                        changeMeterPairView(MeterPairStatus.PAIR_FINISH)
                        presenter.onAppendDebugLog("Ble Receiver -> BLE_PAIR_FINISH ")
                    }
                    "com.belmerix.android.ble.get_brand_name" -> {
                        val brandName = intent.getStringExtra("brand_name")
                        // Stored on the presenter only; the layout does not change for the brand
                        // name.
                        presenter.setMeterBrandName(brandName)
                        presenter.onAppendDebugLog("Ble Receiver -> GET_BRAND_NAME brandName $brandName")
                    }

                    "com.belmerix.android.ble.get_model_name" -> {
                        val modelName = intent.getStringExtra("model_name")
                        // The model name arriving is what moves the screen to SYNCING; the view
                        // switches before the name is handed to the presenter.
                        changeMeterPairView(MeterPairStatus.SYNCING)
                        presenter.setMeterModelName(modelName)
                        presenter.onAppendDebugLog("Ble Receiver -> GET_MODEL_NAME modelName $modelName")
                    }

                    "com.belmerix.android.ble.get_firmware_version" -> {
                        val firmwareVersion = intent.getStringExtra("firmware_version")
                        presenter.setMeterFirmwareVersion(firmwareVersion)
                        presenter.onAppendDebugLog("Ble Receiver -> GET_FIRMWARE_VERSION firmwareVersion $firmwareVersion")

                    }

                    "com.belmerix.android.ble.meter_sync_finish" -> {
                        // Read by the disconnected branch so a disconnect after a finished sync
                        // does not show the connection-failed dialog; only this broadcast sets it
                        // in this class.
                        isSyncFinish = true
                        // The repair flag defaults to false when absent and is passed straight to
                        // saveMeterToDB.
                        val shouldRepair = intent.getBooleanExtra("bluetooth_open_repair_mode", false)
                        presenter.saveMeterToDB(shouldRepair)
                        presenter.onAppendBleLog("============================ 完成配對血糖儀 ============================")
                        // Called with this screen's tag after the save request is issued.
                        MeterDeviceUtils.getUserBleSettingList(TAG)
                        presenter.onAppendDebugLog("Ble Receiver -> METER_SYNC_FINISH Save in DB ")
                    }

                    "com.belmerix.android.ble.get_ten_error_code_and_battery_voltage" -> {
                        // The error list comes as a Parcelable ArrayList and may be null when the
                        // extra is absent.
                        val tenErrorCode = intent.getParcelableArrayListExtra<com.belmerix.ble.bgm.belmerix.model.ErrorData>("ten_error_code")
                        val batteryVoltage = intent.getFloatExtra("battery_voltage", 0f)
                        val device = intent.getParcelableExtra<BluetoothDevice?>("bluetooth_device")

                        // Updates the serial only when the device has a name; otherwise the
                        // previous serial, or the empty string set at start, is kept and used
                        // below.
                        device?.name?.let {
                            pairFinishMeterSn = it
                        }
                        // The low-battery flag is decided here from the serial and voltage (0 when
                        // the extra is missing) and later passed to MainActivity as "showBattery".
                        isShowLowBattery = MeterDeviceUtils.checkMeterBatteryShowDialog(pairFinishMeterSn, batteryVoltage)
                        // Errors and voltage are saved only when the list, the device and its name
                        // are all present; otherwise only the battery flag above is updated.
                        if (tenErrorCode != null && device != null && device.name != null) {
                            val meterSN = device.name ?: ""
                            presenter.saveTenErrorAndBatterVoltage(tenErrorCode, batteryVoltage, meterSN)
                        }
                        presenter.onAppendDebugLog("Ble Receiver -> GET_TEN_ERROR_CODE_AND_BATTERY_VOLTAGE Save in DB ")
                    }

                    "com.belmerix.android.ble.disconnected" -> {
                        // Missing extras read as: no error, no write-UID failure, and bonding
                        // permission granted (true), so a bare disconnect takes none of the
                        // branches below.
                        val hasError = intent.getBooleanExtra("has_error_in_pair", false)
                        val deviceName = intent.getParcelableExtra<BluetoothDevice?>("bluetooth_device")
                        val isWriteUidFail = intent.getBooleanExtra("write_uid_failed", false)
                        val bondingPermission = intent.getBooleanExtra("bonding_permission", true)
                        // The paired-successfully dialog is dismissed on every disconnect,
                        // whatever the cause.
                        if (pairFinishDialog != null) pairFinishDialog?.dismiss()
                        logD("isWriteUidFail = $isWriteUidFail")

                        // Branches are checked in priority order: a write-UID failure wins over a
                        // refused bonding prompt, which wins over a generic error; only one runs
                        // per broadcast.
                        if (isWriteUidFail) {
                            showErrorDialog(R.string.not_meter_owner)
                            presenter.checkDeviceBonded(deviceName)
                            changeMeterPairView(MeterPairStatus.INIT)
                            presenter.onAppendDebugLog("Ble Receiver -> DISCONNECTED isWriteUuidFailed ")
                            mixpanel.trigger(MixPanelEvent.BLENotMeterOwner)
                        } else if (!bondingPermission) {
                            changeMeterPairView(MeterPairStatus.INIT)
                            showPairFailUnClickPermission()
                            presenter.checkDeviceBonded(deviceName)
                            mixpanel.trigger(MixPanelEvent.BLEShowUnClickPermission)
                        } else if (hasError) {
                            // Generic pairing errors always upload a log and reset to INIT; the
                            // bond check and the disconnected dialog are skipped once the sync has
                            // finished.
                            UploadLogToSlack(context, "藍牙配對異常, Class Tag $TAG", false).start()
                            if (!isSyncFinish) {
                                Log.d(TAG, "onReceive: hasError = $hasError")
                                Log.d(TAG, "onReceive: isSyncFinish = $isSyncFinish")
                                presenter.checkDeviceBonded(deviceName)
                                showBluetoothDisconnectedDialog()
                            }
                            changeMeterPairView(MeterPairStatus.INIT)
                        }
                        presenter.onAppendDebugLog("Ble Receiver -> DISCONNECTED hasError $hasError")
                    }
                    "com.belmerix.android.ble.get_error_code" -> {
                        // A missing code reads as 0, which never matches the check below.
                        val errorCode = intent.getIntExtra("error_code", 0)
                        val isWriteUidFail = intent.getBooleanExtra("write_uid_failed", false)
                        Log.d(TAG, "onReceive: errorCode = $errorCode")
                        // This code shows the generic error dialog only when no write-UID failure
                        // is flagged, because that case gets its own dialog from the disconnected
                        // branch.
                        if (errorCode == 133 && !isWriteUidFail) {
                            showErrorDialog(R.string.ble_error_133_content)
                        }
                        presenter.onAppendDebugLog("Ble Receiver -> GET_ERROR_CODE errorCode $errorCode")
                    }
                }
            }
        }
    }

    /**
     * Each action here must match a branch in bleReceiver; an action added to one but not the
     * other is either never received or silently ignored.
     */
    private val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction("com.belmerix.gp920.meter_pair_activity_init")
        addAction("com.belmerix.gp920.meter_pair_activity_search_again")
        addAction("com.belmerix.android.ble.connected")
        addAction("com.belmerix.android.ble.ble_bonding")
        addAction("com.belmerix.android.ble.ble_pair_finish")
        addAction("com.belmerix.android.ble.get_brand_name")
        addAction("com.belmerix.android.ble.get_model_name")
        addAction("com.belmerix.android.ble.get_firmware_version")
        addAction("com.belmerix.android.ble.meter_sync_finish")
        addAction("com.belmerix.android.ble.get_ten_error_code_and_battery_voltage")
        addAction("com.belmerix.android.ble.get_error_code")
        addAction("com.belmerix.android.ble.disconnected")
    }

    // region - lifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the binding and the seven sub-layouts must exist before initView switches
        // to INIT, and initParam must create the presenter before anything can call it.
        super.onCreate(savedInstanceState)
        binding = ActivityMeterPairNewBinding.inflate(layoutInflater)
        setPairLayout()
        setContentView(binding.root)
        CrashlyticsPackage.setCurrentScreen(this, TAG)
        initParam()
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Not exported, so only broadcasts from this app reach the receiver; it is paired with the
        // unregister in onStop.
        ContextCompat.registerReceiver(this, bleReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        super.onStop()
        logD("onStop")
        // Unregistered before the cleanup below, so broadcasts caused by stopping the scan or
        // disconnecting are not handled here.
        unregisterReceiver(bleReceiver)
        // Only a running scan or a live connection is torn down; BOND, SYNCING, UPDATING and the
        // other states are left running when the screen goes to the background.
        when (meterPairStatus) {
            MeterPairStatus.SCAN -> {
                presenter.stopScan()
                changeMeterPairView(MeterPairStatus.INIT)
            }

            MeterPairStatus.CONNECTED -> {
                presenter.disconnect()
                // Uses the device chosen in the list dialog, which may be null if none was picked.
                presenter.checkDeviceBonded(bluetoothDevice)
                pairFinishDialog?.dismiss()
                changeMeterPairView(MeterPairStatus.INIT)
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        // Cancelling both prevents the timer's switch to METER_READY and the delayed navigation
        // from running against a destroyed activity.
        updatingTimer?.cancel()
        pairFinishHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    // endregion

    // 實例化
    private fun setPairLayout() {
        // init layout
        layoutPairInitBinding = LayoutPairInitBinding.inflate(layoutInflater)
        // scan layout
        layoutPairScanBinding = LayoutPairScanBinding.inflate(layoutInflater)
        // bond layout
        layoutPairBondBinding = LayoutPairBondBinding.inflate(layoutInflater)
        // syncing layout
        layoutPairSyncingBinding = LayoutPairSyncingBinding.inflate(layoutInflater)
        // update layout
        layoutPairUpdatingBinding = LayoutPairUpdatingBinding.inflate(layoutInflater)
        // ready layout
        layoutPairReadyBinding = LayoutPairReadyBinding.inflate(layoutInflater)
        // notFind
        layoutPairNotFindBinding = LayoutPairNotFindBinding.inflate(layoutInflater)
    }

    // 初始化 presenter
    override fun initParam() {
        // The activity is passed in both of the first two positions; the data sources come from
        // the base class's database managers.
        presenter = MeterPairPresenter(
            this, this, databaseManager, GP920Application.getInstance().resourceService,
            sqLiteDatabaseManager.provideMeterDataSource(), sqLiteDatabaseManager.provideMeterBatteryDataSource(),
            databaseManager.provideErrorRecordDataSource(),
            sqLiteDatabaseManager.provideGlucoseRecordDataSource(),
            sqLiteDatabaseManager.provideConnectionDataSource(),
            AppExecutorsRun(AppExecutors.getInstance()),
            configurationService, Profile.getInstance(this), Handler(Looper.getMainLooper()))

        // Always true on this screen; setMixPanel needs the intent, which is already available
        // here.
        isFromMeterPair = true
        setMixPanel()
    }

    // region - Function
    override fun initView() {
        // 預設是 init 狀態
        changeMeterPairView(MeterPairStatus.INIT)
        // Shown on top of the INIT layout when the launcher asked for it.
        if (intent.showMoveFailDialog) showMoveFailDialog()
        initAnimation()
    }

    private fun initAnimation() {
        // Full turn around the view's centre (0.5 of its width and height), repeating without end
        // at 1300 ms per turn.
        anim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 1300
        }
    }

    private fun setMixPanel() {
        // After a fresh login the analytics identity is mapped before the registration event
        // fires.
        if (intent.justLogin) {
            mixpanel.mappingDistinctId()
            mixpanel.trigger(MixPanelEvent.RegisterSuccess)
        }
    }

    /**
     * Fired on the search tap once both permissions are held; the event depends on whether the
     * user just logged in.
     */
    private fun triggerMixPanel() {
        if (intent.justLogin) {
            mixpanel.trigger(MixPanelEvent.OOBAddMeter)
        } else {
            mixpanel.trigger(MixPanelEvent.AfterAddMeter)
        }
    }

    // 換view用的trigger   status->指定狀態
    override fun changeMeterPairView(status: MeterPairStatus) {
        // The status is stored before the layout work, so PAIR_FINISH and CONNECTED, which set no
        // view, still update what onStop sees.
        meterPairStatus = status
        var view: View? = null
        when (status) {
            MeterPairStatus.INIT -> {
                view = layoutPairInitBinding.root
                // Fetched again on each INIT so METER_READY later casts and animates this
                // background; reaching METER_READY without an earlier INIT would leave the cast
                // without this drawable.
                binding.constraintMeterPair.background = ContextCompat.getDrawable(this, R.drawable.transition_meter_pair_background)
                // The no-Bluetooth link appears only when checkOpenNoBluetoothEntrance allows it.
                layoutPairInitBinding.textMeterPairNoBlueTooth.visibility = if (checkOpenNoBluetoothEntrance()) View.VISIBLE else View.GONE
                layoutPairInitBinding.btnInitMeterPairSearch.setOnClickListener(this)
                layoutPairInitBinding.textMeterPairNoBlueTooth.setOnClickListener(this)
                // Wrapping the string in <u> tags and parsing it as HTML underlines the footer
                // text.
                layoutPairInitBinding.textMeterPairFooter.text = HtmlCompat.fromHtml("<u>" + getString(R.string.not_now) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                layoutPairInitBinding.textMeterPairFooter.setOnClickListener(this)
            }

            MeterPairStatus.SCAN -> {
                view = layoutPairScanBinding.root
                layoutPairScanBinding.textScanMeterPairFooter.setOnClickListener(this)
                layoutPairScanBinding.textScanMeterPairFooter.text = HtmlCompat.fromHtml("<u>" + getString(R.string.not_now) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                // The radar starts spinning each time SCAN is entered, including re-entries from
                // try-again.
                startScanAnimation()
            }

            MeterPairStatus.NOT_FIND -> {
                view = layoutPairNotFindBinding.root
                layoutPairNotFindBinding.btnNotFindMeterPairTryAgain.setOnClickListener(this)
                layoutPairNotFindBinding.textNotFindMeterPairNotFindMeter.setOnClickListener(this)
            }

            MeterPairStatus.BOND -> {
                view = layoutPairBondBinding.root
                layoutPairBondBinding.textBondMeterPairFooter.setOnClickListener(this)
                layoutPairBondBinding.textBondMeterPairFooter.text = HtmlCompat.fromHtml("<u>" + getString(R.string.not_now) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            MeterPairStatus.PAIR_FINISH -> {
                // Only a dialog is shown; the container keeps the previous layout until SYNCING
                // replaces it and closes the dialog.
                showPairFinishDialog()
            }

            MeterPairStatus.SYNCING -> {
                // The pair-finished dialog is closed before the syncing layout appears, so it
                // cannot cover the sync progress.
                closePairFinishDialog()
                view = layoutPairSyncingBinding.root
                startSyncingAnimation()
            }

            MeterPairStatus.UPDATING -> {
                // The wheel is reset and the countdown started before the layout is attached.
                setUpdateWheel()
                view = layoutPairUpdatingBinding.root
            }

            MeterPairStatus.METER_READY -> {
                view = layoutPairReadyBinding.root
                (binding.constraintMeterPair.background as TransitionDrawable).startTransition(DateUtils.SECOND_IN_MILLIS.toInt() * 2)
                // Starts the 4-second delay that leaves the screen.
                setPairFinish()
            }

            MeterPairStatus.CONNECTED -> {
                // 無對應畫面
            }
        }
        // A null view means PAIR_FINISH or CONNECTED, and the current layout stays.
        view?.let {
            replaceView(it)
        }
    }

    /**
     * 回首頁畫面
     */
    private fun backToMainActivity() {
        val activityIntent = Intent(this@MeterPairActivity, MainActivity::class.java)
        // CLEAR_TOP with NEW_TASK brings up MainActivity while dropping activities stacked above
        // an existing instance, and this screen finishes right after.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activityIntent.putExtra("justLogin", intent.justLogin)
        activityIntent.putExtra("fromMeterPair", isFromMeterPair)
        activityIntent.putExtra("showBattery", isShowLowBattery)
        activityIntent.putExtra("meterSn", pairFinishMeterSn)
        // Only launches from settings ask MainActivity to open the ABOUT_ME tab.
        if (intent.sendFromSetting) {
            activityIntent.putExtra("TAB_TYPE", TabType.ABOUT_ME)
        }
        startActivity(activityIntent)
        finish()
    }

    /**
     * 替換當前 View
     */
    private fun replaceView(view: View) {
        // Showing the same status twice returns early so the visible layout is not removed and
        // re-added.
        currectView?.let {
            if (it == view) return
        }
        currectView = view
        // Removing all children first keeps exactly one layout in the frame and detaches the
        // previous one, which is reused later.
        binding.frameContainerActivityPairMeter.removeAllViews()
        binding.frameContainerActivityPairMeter.addView(view)
    }

    /**
     * 開啟無藍牙入口
     */
    private fun checkOpenNoBluetoothEntrance(): Boolean {
        // Visible only after a normal launch (not straight after login) and only when the country
        // config's isTaiwan() returns true.
        return !intent.justLogin && CountryConfig.getInstance().isTaiwan()
    }

    /**
     * 開始掃描 animation
     */
    private fun startScanAnimation() {
        // A fresh rotation each time, separate from the anim field, with the same 1300 ms centred
        // spin.
        val anim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 1300
        }
        layoutPairScanBinding.imgScanMeterPairRadar.startAnimation(anim)
    }

    /**
     * 設定綁定 View
     */
    private fun setBondingView(deviceName: String?) {
        deviceName?.let {
            val string = getString(R.string.when_the_meter_shows_ble)
            val spannable = SpannableString(string)
            // Colours three characters that end one before the last: for a 20-character string the
            // span covers indices 16 to 18; a string shorter than 4 characters would give a
            // negative start.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.enterprise_springgreen)),
                string.length - 4,
                string.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            layoutPairBondBinding.textBondMeterPairSubTitle.text =
                String.format(getString(R.string.link_to) + " %s", it)
            layoutPairBondBinding.textBondMeterPairDescription.text = spannable
            layoutPairBondBinding.imgBondMeterPairPairMeter.setImageDrawable(getPairMeterImage(deviceName))

            // Names containing both "722" and an upper-case "G" get the instruction text instead,
            // and the press-main-key hint is cleared; this overwrites the coloured description set
            // above.
            if (it.contains("722") && it.contains("G")) {
                layoutPairBondBinding.textBondMeterPairDescription.setText(R.string.please_follow_this_instructions)
                layoutPairBondBinding.textBondMeterPairPressMainKey.text = ""
            }
        }
    }

    /**
     * 取得配對設備 Image
     */
    private fun getPairMeterImage(deviceName: String): Drawable? {
        return when {
            // The first matching branch wins, so "782" is checked first, and "722" with "G" must
            // come before plain "722"; for example a name with "722" but no "G" falls through to
            // the 772 image.
            deviceName.contains("782") -> {
                ContextCompat.getDrawable(this, R.drawable.ic_meter_782_press)
            }

            deviceName.contains("572") ||
                    deviceName.contains("772") ||
                    deviceName.contains("712") ||
                    deviceName.contains("702") ||
                    deviceName.contains("771") -> {
                ContextCompat.getDrawable(this, R.drawable.ic_meter_772_press)
            }

            deviceName.contains("722") && deviceName.contains("G") -> {
                ContextCompat.getDrawable(this, R.drawable.ic_meter_gm722_press)
            }

            deviceName.contains("722") -> {
                ContextCompat.getDrawable(this, R.drawable.ic_meter_772_press)
            }

            else -> {
                ContextCompat.getDrawable(this, R.drawable.ic_meter_333_press)
            }
        }
    }

    /**
     * 有連上 Meter 會跳出
     */
    private fun showPairFinishDialog() {
        // A new dialog is created and shown on every PAIR_FINISH; the field keeps only the latest
        // one for dismissal.
        pairFinishDialog = PairedSuccessfullyDialog().apply {
            isCancelable = true
            show(supportFragmentManager, this@MeterPairActivity.javaClass.simpleName)
        }
    }

    /**
     * 關閉配對成功 dialog
     */
    private fun closePairFinishDialog() {
        pairFinishDialog?.let {
            // Only a visible dialog is dismissed.
            if (it.isVisible) it.dismiss()
        }
    }

    /**
     * 開始同步 Animation
     */
    private fun startSyncingAnimation() {
        // Reuses the anim field built in initAnimation, so initView must have run before SYNCING
        // is entered.
        anim.start()
        layoutPairSyncingBinding.imgSyncingMeterPairRadar.startAnimation(anim)
    }

    /**
     * 設定更新狀態 Wheel
     */
    private fun setUpdateWheel() {
        layoutPairUpdatingBinding.pwUpdatingMeterPair.apply {
            // Rim and bar are both 7 wide; contour and text use the transparency_100 colour;
            // progress starts at 0 each time.
            setRimWidth(7)
            setRimColor(ContextCompat.getColor(this@MeterPairActivity, R.color.enterprise_lightgray))
            setBarWidth(7)
            setBarColor(ContextCompat.getColor(this@MeterPairActivity, R.color.enterprise_lightcyan))
            setCircleRadius(200)
            setContourColor(ContextCompat.getColor(this@MeterPairActivity, R.color.transparency_100))
            setTextColor(ContextCompat.getColor(this@MeterPairActivity, R.color.transparency_100))
            progress = 0
        }
        // Each UPDATING entry starts a new timer and replaces the stored reference.
        startUpdating()
    }

    /**
     * 更新狀態
     */
    private fun startUpdating() {
        CrashlyticsPackage.logEvent(this, "meter_update", null)
        // 10 × 350 = 3500 ms total with a tick every 10 ms; the progress shown is time-based and
        // does not follow any real transfer.
        updatingTimer = object : CountDownTimer((10 * 350).toLong(), 10) {
            @SuppressLint("StringFormatInvalid")
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed share as a percentage: with 1750 ms left, (3500 − 1750) / 3500 × 100 =
                // 50, and the wheel below gets 50 × 360 / 100 = 180.
                val progress = (((10 * 350).toFloat() - millisUntilFinished) / (10 * 350)
                        * 100).toInt()
                // When InputHelper.isLanguageIsEgypt() returns true, the number is formatted in
                // the English locale; otherwise the device locale is used.
                if (InputHelper.isLanguageIsEgypt()) {
                    layoutPairUpdatingBinding.textUpdatingMeterPairPercentage.text = java.lang.String.format(Locale.ENGLISH, "%d %%", progress)
                } else {
                    layoutPairUpdatingBinding.textUpdatingMeterPairPercentage.text = java.lang.String.format(Locale.getDefault(), "%d %%", progress)
                }
                // The wheel takes degrees, so the 0–100 percent is scaled to 0–360.
                layoutPairUpdatingBinding.pwUpdatingMeterPair.progress = (progress * 360 / 100)
            }

            @SuppressLint("StringFormatInvalid")
            override fun onFinish() {
                // Ticks need not land exactly on 100, so the finish handler sets 100 % and a full
                // 360 before moving on.
                if (InputHelper.isLanguageIsEgypt()) {
                    layoutPairUpdatingBinding.textUpdatingMeterPairPercentage.text = java.lang.String.format(Locale.ENGLISH, "%d %%", 100)
                } else {
                    layoutPairUpdatingBinding.textUpdatingMeterPairPercentage.text = java.lang.String.format(Locale.getDefault(), "%d %%", 100)
                }
                layoutPairUpdatingBinding.pwUpdatingMeterPair.progress = 360
                // Reaching the end of the countdown is what moves the screen to METER_READY.
                changeMeterPairView(MeterPairStatus.METER_READY)
            }
        }.start()
    }


    /**
     * 設定配對完成 View
     */
    private fun setPairFinish() {
        CrashlyticsPackage.logEvent(this, "meter_ready", null)
        // Records that a first pairing has finished, under the meter-pair section and first-pair
        // key.
        configurationService.setConfig(getString(R.string.config_section_meter_pair), getString(R.string.config_section_meter_pair_first_pair), "true")
        // If the current thread has no looper, nothing is posted and the screen never leaves on
        // its own; from the timer's onFinish this runs on the main thread.
        Looper.myLooper()?.also {
            pairFinishHandler = Handler(it)
            // After 4000 ms the presenter compares meters, a log line is written, and the app
            // returns to MainActivity.
            pairFinishHandler?.postDelayed({
                presenter.compareMeter()
                presenter.onAppendBleLog("============== 離開配對頁 回首頁 ==============")
                backToMainActivity()
            }, 4000)
        }
    }

    /**
     * 顯示錯誤 dialog
     */
    private fun showErrorDialog(@StringRes messageStringRes: Int) {
        val errorDialog = BleErrorDialog(
            this, getString(messageStringRes)
        )
        // Closing any error dialog always returns to INIT, even if the caller already switched
        // there.
        errorDialog.onDismissListener = {
            changeMeterPairView(MeterPairStatus.INIT)
        }
        errorDialog.show(supportFragmentManager, TAG)
    }

    /**
     * 顯示未點擊配對權限 dialog
     */
    private fun showPairFailUnClickPermission() {
        // The teaching GIF comes from the utility and is shown inside the dialog; the positive
        // button only logs an analytics event.
        val gif = GIFTransnationalUtils.getPairPermissionTeachGif()
        SubTitleDialog.Builder(this)
            .setTitle(R.string.pair_fail)
            .setSubTitle(R.string.pair_fail_sub_title, Gravity.LEFT)
            .setMessage(R.string.pair_fail_permission_content, Gravity.LEFT)
            .setPositiveButton(R.string.i_got_it) { _, _ ->
                mixpanel.trigger(MixPanelEvent.BLECloseUnClickPermission)
            }
            .setGif(gif)
            .show()

    }

    /**
     * 顯示斷線 dialog
     */
    private fun showBluetoothDisconnectedDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setTitle(String.format(getString(R.string.meter_connect_fail_with_num), "[1]"))
            .setMessage(R.string.can_not_binding, Gravity.CENTER)
            .setNegativeButton(R.string.connect_customer_server) { _, _ ->
                goToCustomerService()
            }
            .setPositiveButton(R.string.dialog_back_choose, null)
            .show()
    }
    // endregion

    // region - Override
    override fun onCheckBle(enabled: Boolean) {
        // Stores the presenter's Bluetooth check result for checkDevice; the receiver's
        // ACTION_STATE_CHANGED branch also writes this flag.
        isOpenBle = enabled
    }

    override fun onCheckGps(enabled: Boolean) {
        isOpenGps = enabled
    }

    override fun onScanFinish(bluetoothDeviceList: List<BluetoothDevice>?) {
        // Stops the rotation held in the anim field before the result is shown.
        anim.cancel()
        // A null or empty list shows the NOT_FIND layout; any device shows the pick list.
        if (!bluetoothDeviceList.isNullOrEmpty()) {
            CrashlyticsPackage.logEvent(this, "found_meter", null)
            onLogged("找到藍牙 meter 並顯示選項")
            showDeviceListDialog(bluetoothDeviceList)
        } else {
            CrashlyticsPackage.logEvent(this, "not_found_meter", null)
            onLogged("沒有找到藍牙 Meter 設備")
            changeMeterPairView(MeterPairStatus.NOT_FIND)
        }
    }

    /**
     * 顯示搜尋到藍牙的 Device
     */
    private fun showDeviceListDialog(bluetoothDeviceList: List<BluetoothDevice>) {
        MeterDeviceListDialog.newInstance(bluetoothDeviceList).apply {
            // Remembers the picked device for onStop and asks the presenter to check its binding
            // status.
            onSuccess = {
                onLogged("點擊即將配對裝置：${it.name}")
                this@MeterPairActivity.bluetoothDevice = it
                presenter.netMeterBindStatus(it)
            }
            // A network failure closes the list and returns to INIT.
            netWrong = {
                dismiss()
                changeMeterPairView(MeterPairStatus.INIT)
            }
            meterSnWrong = {
                onLogged("點擊即將配對裝置：Meter SN 錯誤")
                changeMeterPairView(MeterPairStatus.INIT)
            }
            // A meter type no longer supported sends the user to customer service instead of
            // pairing.
            banMeterSn = {
                onLogged("點擊即將配對裝置：已停止支援的 Meter 類型")
                goToCustomerService()
            }
            btnCancel = {
                onLogged("點擊取消")
                changeMeterPairView(MeterPairStatus.INIT)
            }
            // Restarts the same way as the NOT_FIND try-again button: SCAN layout first, then the
            // scan.
            tryAgain = {
                changeMeterPairView(MeterPairStatus.SCAN)
                presenter.startScan()
                onLogged("點擊即將配對裝置： ACTION_METER_PAIR_ACTIVITY_SEARCH_AGAIN")
            }
            show(supportFragmentManager, this@MeterPairActivity.javaClass.simpleName)
        }

    }

    /**
     * 移轉帳號檢查
     */
    override fun showMoveAccountDialog(account: String, device: String) {
        // Saved for onCheckAccountClean, which receives no arguments.
        userAccount = account
        userDevice = device
        AlertDialog.Builder(this)
            .setTitle(R.string.move_account)
            .setMessage(
                String.format(
                    getString(R.string.need_check_meter_yourself), PhoneHelper(this).formatMaskPhoneNumber(account, true),
                    PhoneHelper(this).formatMaskPhoneNumber(Profile.getInstance(this).account, false)
                )
            )
            .setNegativeButton(R.string.dialog_back_choose, null)
            .setPositiveButton(R.string.next) { _, _ ->
                presenter.checkAccountClean(account, device)
                mixpanel.trigger(MixPanelEvent.BLEMoveAccount)
            }.showWithScreenWidth(this)
    }

    override fun showToastMeterBeUseByOtherAccount() {
        Toast.makeText(this, getString(R.string.meter_by_others_tied_order), Toast.LENGTH_SHORT).show()
    }

    override fun onCheckAccountClean() {
        // Hands the stored account and device to the phone verification screen.
        VerifyOriginalPhoneNumberActivity.intent(this, userAccount, userDevice)
    }

    /**
     * 轉移帳號失敗的 Dialog
     */
    private fun showMoveFailDialog() {
        SubTitleDialog.Builder(this)
            .setTitle(R.string.move_account_fail)
            .setMessage(R.string.please_check_net_or_wait_later_try, Gravity.CENTER)
            .setNegativeButton(R.string.connect_customer_server) { _, _ ->
                if (CountryConfig.getInstance().isTaiwan) {
                    goToCustomerService()
                } else {
                    val goToWeb = Intent(this, SupportWebViewActivity::class.java)
                    goToWeb.putExtra("WEB_URL", CountryConfig.getInstance().supportURL)
                    goToWeb.putExtra("WEB_TITLE", getString(R.string.service))
                    startActivity(goToWeb)
                }
            }
            .setPositiveButton(HtmlCompat.fromHtml("<b>" + getString(R.string.try_later) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), null)
            .create().show()
    }

    // 請求權限
    private fun requestPermission(perms: Array<String>, code: Int) {
        // Asks for the given permission set under the given request code, with the shared
        // Bluetooth-and-location rationale.
        EasyPermissions.requestPermissions(this, getString(R.string.bluetooth_with_locate_premission), code, *perms)
    }

    /**
     * Nothing runs on grant, so after granting the user must tap search again to go on.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions uses this result to call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // For a permanently denied permission the app settings dialog is shown, because the system
        // prompt will no longer appear; otherwise a plain explanation dialog is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.bluetooth_with_locate_premission)
                .build()
                .show()
        } else {
            showPermissionDialog()
        }
    }

    // 使用者不給權限顯示dialog
    private fun showPermissionDialog() {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setMessage(R.string.bluetooth_with_locate_premission, Gravity.CENTER)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onClick(view: View) {
        Log.d(TAG, "onClick: view  = ${view.id}")
        // Matches on ids taken from the reused layout bindings, so a view listed here does nothing
        // unless its layout also set this listener in changeMeterPairView.
        when (view.id) {
            layoutPairInitBinding.textMeterPairFooter.id -> {
                // 首頁
                backToMainActivity()
            }

            // The scan and bond footers share one path: stop scanning, broadcast a disconnect
            // request, and return to INIT.
            layoutPairScanBinding.textScanMeterPairFooter.id, layoutPairBondBinding.textBondMeterPairFooter.id -> {
                // 返回首頁 init view
                presenter.stopScan()
                this.sendBroadcast(Intent("com.belmerix.android.ble.disconnect"))
                changeMeterPairView(MeterPairStatus.INIT)
            }

            layoutPairNotFindBinding.textNotFindMeterPairNotFindMeter.id -> {
                // 手動
                changeMeterPairView(MeterPairStatus.INIT)
            }

            layoutPairInitBinding.btnInitMeterPairSearch.id -> {
                // Stops a scan still marked as running before a new search begins.
                if (meterPairStatus == MeterPairStatus.SCAN) {
                    presenter.stopScan()
                }
                onLogged("配對血糖頁點選搜尋藍牙裝置")
                // On API 31+ the Bluetooth permissions are checked first; each missing set is
                // requested and the method returns, so location is asked on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!EasyPermissions.hasPermissions(this, *permsBlueTooth)) {
                        onLogged("使用者藍牙權限是否給予： false")
                        onLogged("要求使用者給予藍牙權限")
                        requestPermission(permsBlueTooth, PERMISSION_CODE_BLUETOOTH)
                        return
                    }
                }
                // Location permission is required on every version before scanning.
                if (!EasyPermissions.hasPermissions(this, *permsLocation)) {
                    onLogged("使用者 GPS 權限是否給予： false")
                    onLogged("要求使用者給予 GPS 權限")
                    requestPermission(permsLocation, PERMISSION_CODE_LOCATION)
                    return
                }
                onLogged("使用者 GPS 權限是否給予： true\n使用者藍牙權限是否給予： true")
                triggerMixPanel()
                // Reached only with all needed permissions held.
                checkDevice()
            }

            layoutPairNotFindBinding.btnNotFindMeterPairTryAgain.id -> {
                // 重新搜尋
                CrashlyticsPackage.logEvent(this, "searching_meter_retry", null)
                onLogged("使用者點擊再試一次按鈕")
                // Retry shows the scan layout directly and skips the permission and switch checks
                // done by the search button.
                changeMeterPairView(MeterPairStatus.SCAN)
                presenter.startScan()
            }

            layoutPairInitBinding.textMeterPairNoBlueTooth.id -> {
                // Opens the non-Bluetooth meter registration and closes this screen.
                RegisterNotBluetoothMeterActivity.intent(this)
                finish()
            }
        }
    }

    /**
     * 檢查 GPS 跟 藍牙是不是開啟
     */
    private fun checkDevice() {
        // The branch below reads isOpenGps and isOpenBle right after these checks, so it sees
        // whatever onCheckGps, onCheckBle and the receiver have stored by then.
        presenter.apply {
            checkBle(getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
            checkGPS()
        }

        // Location is checked before Bluetooth, so with both off only the location dialog appears.
        if (!isOpenGps) {
            showNeedGPSDialog()
            onLogged("使用者 GPS 開啟狀態： false")
        } else if (!isOpenBle) {
            showNeedBleDialog()
            onLogged("使用者藍牙開啟狀態： false")
        } else {
            onLogged("使用者 GPS 開啟狀態： true \n使用者藍牙開啟狀態： true")
            startScan()
        }
    }

    /**
     * 需要開啟 GPS
     */
    private fun showNeedGPSDialog() {
        SubTitleDialog.Builder(this)
            .setMessage(R.string.bluetooth_with_locate_premission, Gravity.LEFT)
            .setPositiveButton(R.string.setting) { _, _ -> moveToSetting() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * 需要開啟 藍牙
     */
    private fun showNeedBleDialog() {
        // Opens the system's enable-Bluetooth prompt with request code 11; the receiver's
        // ACTION_STATE_CHANGED branch updates isOpenBle once the adapter turns on.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 11)
    }

    /**
     * 開始 Scan
     */
    private fun startScan() {
        CrashlyticsPackage.logEvent(this, "searching_meter", null)
        // The layout switches to SCAN, which also starts the radar, before the presenter scan
        // begins.
        changeMeterPairView(MeterPairStatus.SCAN)
        presenter.startScan()
    }

    /**
     * 開啟定位設定頁
     */
    private fun moveToSetting() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * 開啟客服中心
     */
    private fun goToCustomerService() {
        CustomerUtils.start(this, TAG, supportFragmentManager)
    }

    override fun onMeterInsertSuccessful() {
        // UPDATING starts the 3.5-second countdown, and the upload request follows right after.
        changeMeterPairView(MeterPairStatus.UPDATING)
        presenter.uploadMeter()
    }

    override fun onMeterInsertFailed() {
        changeMeterPairView(MeterPairStatus.INIT)
    }

    /**
     * Same outcome as a failed insert: the serial is already stored, so pairing goes back to INIT.
     * The presenter calls this from a database callback thread.
     */
    override fun onDuplicateConnect() {
        runOnUiThread { changeMeterPairView(MeterPairStatus.INIT) }
    }

    override fun showAccountNotCleanDialog() {
        // Only the signed-in account's number is shown, masked with false.
        val format = String.format(getString(R.string.account_has_meter_info), PhoneHelper(this).formatMaskPhoneNumber(Profile.getInstance(this).account, false))
        SubTitleDialog.Builder(this)
            .setTitle(R.string.account_info_move_mistake)
            .setMessage(format, Gravity.LEFT)
            .setNegativeButton(R.string.connect_customer_server) { _, _ ->
                goToCustomerService()
            }
            .setPositiveButton(R.string.dialog_back_choose, null)
            .show()
    }

    /**
     * These listener callbacks have empty bodies on this screen.
     */
    override fun onGetGlucoseRecord(record: MyLifeGlucoseRecord) {
    }

    override fun onGetTransTotal(transTotal: Int) {
    }

    /**
     * Mirrors the receiver's model-name branch, but stores the name before switching to SYNCING.
     */
    override fun onGetModelName(modelName: String) {
        presenter.setMeterModelName(modelName)
        changeMeterPairView(MeterPairStatus.SYNCING)
        presenter.onAppendDebugLog("Ble Receiver -> GET_MODEL_NAME modelName $modelName")
    }

    override fun onGetFirmwareVersion(firmwareVersion: String) {
        presenter.setMeterFirmwareVersion(firmwareVersion)
        presenter.onAppendDebugLog("Ble Receiver -> GET_FIRMWARE_VERSION firmwareVersion $firmwareVersion")
    }

    override fun onMeterSyncFinish() {
        // Unlike the broadcast path, this always saves with repair off and leaves isSyncFinish
        // unchanged.
        presenter.saveMeterToDB(false)
        presenter.onAppendDebugLog("Ble Receiver -> METER_SYNC_FINISH Save in DB ")
    }

    override fun onConnected() {
        // Records CONNECTED for onStop without changing the layout.
        changeMeterPairView(MeterPairStatus.CONNECTED)
    }

    override fun onBondingRequired(device: BluetoothDevice) {
    }

    override fun onBonded(device: BluetoothDevice) {
        // Shows the paired-successfully dialog over the current layout.
        changeMeterPairView(MeterPairStatus.PAIR_FINISH)
    }

    override fun onPairingRequestReceived(device: BluetoothDevice, variant: Int) {
    }

    override fun onDisconnected(errorMsg: String) {
        // Only a disconnect with a non-empty message returns to INIT; the paired dialog is
        // dismissed in every case.
        if (errorMsg.isNotEmpty()) {
            changeMeterPairView(MeterPairStatus.INIT)
        }
        pairFinishDialog?.dismiss()
    }

    override fun onLogged(log: String) {
        // All of this screen's step logs go to the presenter's BLE log.
        presenter.onAppendBleLog(log)
    }
    // endregion

}
