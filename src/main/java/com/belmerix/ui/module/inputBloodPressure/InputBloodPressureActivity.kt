/*
 * Records one blood pressure reading, either typed into systolic, diastolic and pulse fields or
 * received from a Bluetooth meter. initParam builds a presenter around a vendor BLE manager chosen
 * by CountryConfig, and the activity reacts to the presenter, scanner and manager callbacks. In
 * BLE mode, onResume runs checkPermission, which calls startScan. onScanResult connects to the
 * first device whose name is in bpmList, and onGetBpmData fills the fields and shows Save and
 * Retest. In manual mode, Next validates the input, and onValidate opens a date and then a time
 * dialog before saveHealthData runs. The isScanning, isConnecting and isConnected flags are shared
 * state that onPause and the mode toggle read to stop the scan or disconnect.
 */
package com.belmerix.ui.module.inputBloodPressure

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.belmerix.R
import com.belmerix.ble.bpm.microlife.MicrolifeBleManager
import com.belmerix.ble.bpm.microlife.MicrolifeBleManagerListener
import com.belmerix.ble.bpm.rossmax.RossmaxBleManager
import com.belmerix.ble.bpm.rossmax.RossmaxBleManagerListener
import com.belmerix.ble.scan.BluetoothScanListener
import com.belmerix.ble.scan.BluetoothScanner
import com.belmerix.ble.scan.ScanError
import com.belmerix.database.entity.healthData.HealthData
import com.belmerix.databinding.ActivityInputBloodPressureBinding
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.dialog.BPMInfoDialog
import com.belmerix.utils.showWithScreenWidth

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * One instance serves as the presenter's View, the BLE manager and scanner listener, the click
 * listener for every button and the TextWatcher for all three fields.
 */
class InputBloodPressureActivity : BaseActivity(), InputBloodPressureContract.View,
    MicrolifeBleManagerListener, View.OnClickListener, TextWatcher, BluetoothScanListener, RossmaxBleManagerListener, EasyPermissions.PermissionCallbacks {
    /**
     * Decides which meter vendor and device names are used, and whether the mode toggle bar is
     * shown.
     */
    private val countryConfig: CountryConfig = CountryConfig.getInstance()
    /**
     * Mode flag that is read from the intent and flipped by the bottom bar. It drives field
     * enabling, titles and whether onResume and onPause touch Bluetooth.
     */
    private var isBleSync: Boolean = false
    /**
     * These readings are set by validateInput or onGetBpmData and are read by saveHealthData.
     */
    private var heartRate = 0
    private var sbp = 0
    private var dbp = 0
    /**
     * Set by the time dialog, clamped to the present, or set to the present when meter data
     * arrives. On save it becomes both epoch millis and a minute-precision string.
     */
    private var measureDateTime: ZonedDateTime = ZonedDateTime.now()
    private lateinit var binding: ActivityInputBloodPressureBinding
    /**
     * Picks the time picker mode and the pattern of the BLE result timestamp.
     */
    private var is24Hr: Boolean = false

    private lateinit var presenter: InputBloodPressureContract.Presenter
    /**
     * Written by onCheckBle and onCheckGps and read by startScan right after it asks for those
     * checks.
     */
    private var isOpenBle: Boolean = false
    private var isOpenGps: Boolean = false

    // 藍芽
    private val bpmList: MutableList<String> = mutableListOf()
    /**
     * isScanning, isConnecting and isConnected are updated here and in the connection callbacks.
     * onPause and the mode toggle read them to decide between stopScan and disconnect.
     */
    private var isScanning: Boolean = false
    private var isConnected: Boolean = false
    private var isConnecting: Boolean = false
    private var isReceiveBleData: Boolean = false
    /**
     * Kept so that checkGpsStatus can tell whether its earlier dialog is still on screen.
     */
    private var gpsDialog: AlertDialog? = null
    /**
     * A one-shot flag: set in onActivityResult and cleared by the next onResume.
     */
    private var isBleEnableDeclined: Boolean = false

    private val PERMISSION_CODE_LOCATION = 632
    private val PERMISSION_CODE_BLUETOOTH = 631
    private val permsLocation = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * These runtime permissions exist only from Android 12 (S), so checkPermission checks them
     * only there.
     */
    private val permsBlueTooth =
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * initParam must run first because initView reads isBleSync. Listeners are added last, so the
     * setText("") calls in the first initView pass happen before the TextWatcher is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInputBloodPressureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setListener()
    }

    override fun initParam() {
        // Malaysia pairs the Microlife manager with one accepted name; every other country gets
        // the Rossmax manager and two names. Both share the scanner singleton.
        presenter = if (countryConfig.isMalaysia) {
            bpmList.add("PALS-101")
            InputBloodPressurePresenter(
                this, databaseManager, networkController,
                MicrolifeBleManager(this, this),
                BluetoothScanner.getInstance(this, this)
            )
        } else {
            bpmList.addAll(mutableListOf("ROSSMAX", "RM_BPM"))
            InputBloodPressurePresenter(
                this, databaseManager, networkController,
                RossmaxBleManager(this, this),
                BluetoothScanner.getInstance(this, this)
            )
        }

        // The value is true only when the stored config string equals "1"; any other value,
        // including the default, gives 12-hour display.
        is24Hr =
            configurationService.getConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.is_24_hour_view),
                getString(R.string.is_24_hour_view_default)) == "1"

        // Reads the extra through the private Intent extension declared in the companion.
        isBleSync = this.intent.isBleSync
    }

    /**
     * Runs on create, on the mode toggle and after a Retest discard. Each run clears the fields,
     * enables them only in manual mode, and hides Retest, Save and the sync time until meter data
     * arrives.
     */
    override fun initView() {
        initToolbar()
        initBottomBar()
        binding.editInputHealthDataDBP.setText("")
        binding.editInputHealthDataSBP.setText("")
        binding.editInputHealthDataPulse.setText("")
        binding.editInputHealthDataDBP.isEnabled = !isBleSync
        binding.editInputHealthDataSBP.isEnabled = !isBleSync
        binding.editInputHealthDataPulse.isEnabled = !isBleSync
        binding.includeInputHealthDataBleSync.root.visibility = if (isBleSync) View.VISIBLE else View.GONE
        binding.btnInputHealthDataRetest.visibility = View.GONE
        binding.btnInputHealthDataSave.visibility = View.GONE
        binding.textInputHealthDataBleSyncTime.visibility = View.GONE
        if (isBleSync) {
            // The ring rotates one full turn every 2 seconds around its centre, with no end, while
            // waiting for the meter. It is cleared in showSaveAndRetest or by the manual branch
            // below.
            val rotateIn = RotateAnimation(360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f).apply {
                interpolator = LinearInterpolator()
                duration = 2000
                repeatCount = Animation.INFINITE
                fillAfter = true
            }
            binding.includeInputHealthDataBleSync.imgIncludeHealthDataBleSyncCircle.startAnimation(rotateIn)
            // The fields are disabled in BLE mode, so focus moves to the root and the keyboard is
            // hidden.
            window.decorView.rootView.requestFocus()
            KeyboardUtils.hideSoftInput(this)
        } else {
            binding.editInputHealthDataSBP.requestFocus()
            KeyboardUtils.showSoftInput(this)
            binding.includeInputHealthDataBleSync.imgIncludeHealthDataBleSyncCircle.clearAnimation()
        }
    }

    private fun initToolbar() {
        binding.includeInputHealthDataToolBar.textInputAddToolBarTitle.text =
            if (isBleSync) getString(R.string.sync_blood_pressure) else getString(R.string.add_blood_pressure)
        // Next starts hidden; afterTextChanged shows it once both SBP and DBP hold text.
        binding.includeInputHealthDataToolBar.textInputAddToolBarNext.visibility = View.GONE
    }

    private fun initBottomBar() {
        // The bar is the mode toggle, so it appears only where the country config allows BLE meter
        // sync.
        binding.includeInputHealthDataBottomBar.root.visibility = if (countryConfig.isAllowSyncBpmWithBle) View.VISIBLE else View.GONE
        // The bar always offers the other mode: in BLE mode it offers manual entry, and in manual
        // mode it offers the meter.
        val textViewTitle = if (isBleSync) R.string.i_do_not_have_ble else R.string.use_ble_connection_meter
        val bmpIcon = if (isBleSync) R.drawable.ic_add_blood_pressure_ble else R.drawable.ic_sync_blood_pressure
        val imgKeyBoard = if (isBleSync) R.drawable.ic_bottom_up else R.drawable.ic_bottom_arrow

        binding.includeInputHealthDataBottomBar.textInputHealthDataBottomBarTitle.text = getString(textViewTitle)
        binding.includeInputHealthDataBottomBar.imgInputHealthDataBottomBarIcon.setImageResource(bmpIcon)
        binding.includeInputHealthDataBottomBar.imgInputHealthDataBottomBarKeyboardIcon.setImageResource(imgKeyBoard)
    }

    /**
     * Every click target goes to onClick, which dispatches by view id, and all three fields share
     * afterTextChanged.
     */
    private fun setListener() {
        binding.editInputHealthDataDBP.addTextChangedListener(this)
        binding.editInputHealthDataSBP.addTextChangedListener(this)
        binding.editInputHealthDataPulse.addTextChangedListener(this)
        binding.includeInputHealthDataBleSync.imgIncludeHealthDataIntroductionPage.setOnClickListener(this)
        binding.btnInputHealthDataRetest.setOnClickListener(this)
        binding.btnInputHealthDataSave.setOnClickListener(this)
        binding.includeInputHealthDataToolBar.textInputAddToolBarNext.setOnClickListener(this)
        binding.includeInputHealthDataToolBar.textInputAddToolBarCancel.setOnClickListener(this)
        binding.includeInputHealthDataBottomBar.root.setOnClickListener(this)
    }

    override fun onCheckBle(enabled: Boolean) {
        isOpenBle = enabled
    }

    override fun onCheckGps(enabled: Boolean) {
        isOpenGps = enabled
    }

    /**
     * GPS is checked before Bluetooth. Each missing one shows its own prompt and returns without
     * scanning, so isScanning becomes true only when both are on.
     */
    private fun startScan() {
        presenter.checkBle(getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
        presenter.checkGPS()
        if (!isOpenGps) {
            showGpsDialog()
            onLogged("使用者 GPS 開啟狀態： $isOpenGps")
            return
        }

        if (!isOpenBle) {
            showBleDialog()
            onLogged("使用者藍牙開啟狀態： $isOpenBle")
            return
        }
        onLogged("使用者 GPS 開啟狀態： $isOpenGps" + "\n" + "使用者藍牙開啟狀態： $isOpenBle")
        isScanning = true
        presenter.startScan()
    }

    /**
     * Clears the flag before asking the presenter to stop, so onPause and the toggle will not stop
     * the scan twice.
     */
    private fun stopScan() {
        isScanning = false
        presenter.stopScan()
    }

    /**
     * In BLE mode every return to the foreground repeats the permission check and the scan. This
     * includes coming back from the settings screens, but not right after the enable-Bluetooth
     * prompt was declined.
     */
    override fun onResume() {
        super.onResume()
        if (isBleSync) {
            if (isBleEnableDeclined) {
                isBleEnableDeclined = false
            } else {
                checkPermission()
            }
        }
    }

    /**
     * Both request 11 (showBleDialog) and REQUEST_BLUETOOTH (checkBluetoothStatus) launch the
     * enable-Bluetooth prompt. Any result other than RESULT_OK sets the flag so the onResume that
     * follows skips one permission check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 11 || requestCode == REQUEST_BLUETOOTH) && resultCode != Activity.RESULT_OK) {
            isBleEnableDeclined = true
        }
    }

    /**
     * Leaving the foreground in BLE mode releases the scan or the link. onResume later starts
     * again from checkPermission.
     */
    override fun onPause() {
        super.onPause()
        if (isBleSync) {
            if (isScanning) {
                stopScan()
            }
            if (isConnecting || isConnected) {
                presenter.disconnect()
            }
        }
    }

    /**
     * EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Asks for one step at a time: location first, then, on S and later, Bluetooth scan and
     * connect. Each missing step requests and returns, so a later call, such as the one from
     * onResume, continues with the next step.
     */
    private fun checkPermission() {
        if (!EasyPermissions.hasPermissions(this, *permsLocation)) {
            onLogged("使用者 GPS 權限是否給予： false")
            onLogged("要求使用者給予 GPS 權限")
            requestPermission(permsLocation, PERMISSION_CODE_LOCATION)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!EasyPermissions.hasPermissions(this, *permsBlueTooth)) {
                onLogged("使用者藍牙權限是否給予： false")
                onLogged("要求使用者給予藍牙權限")
                requestPermission(permsBlueTooth, PERMISSION_CODE_BLUETOOTH)
                return
            }

            // This combined log appears only on S and later, where both permission groups were
            // checked.
            onLogged(
                "使用者 GPS 權限是否給予： true" + "\n" +
                        "使用者藍牙權限是否給予： true"
            )
        }

        startScan()
    }

    /**
     * Location and Bluetooth requests show the same rationale text.
     */
    private fun requestPermission(perms: Array<String>, code: Int) {
        EasyPermissions.requestPermissions(
            this,
            getString(R.string.bluetooth_with_locate_premission),
            code,
            *perms
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * If any permission is permanently denied, only the app settings screen can change it, so that
     * dialog opens straight away. Otherwise a dialog offers to go there.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // app detail setting
            AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.bluetooth_with_locate_premission)
                .build()
                .show()
        } else {
            showPermissionDialog()
        }
    }

    private fun showBleDialog() {
        // Accepting this system prompt lets onResume repeat the permission check
        // and scan.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 11)
    }

    // 引導對 gps 設定
    private fun showGpsDialog() {
        // Uses the same rationale text, but the positive button opens the system location settings
        // instead of app settings.
        AlertDialog.Builder(this)
            .setMessage(R.string.bluetooth_with_locate_premission)
            .setPositiveButton(R.string.setting) { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            .setNegativeButton(R.string.cancel, null)
            .showWithScreenWidth(this)
    }

    // 引導對授權設定
    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.bluetooth_with_locate_premission)
            .setPositiveButton(R.string.ok) { _, _ -> moveToSystemSetting() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .showWithScreenWidth(this)
    }

    /**
     * Builds the same app-settings dialog as the permanent-denial branch of onPermissionsDenied.
     */
    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.setting)
            .setRationale(R.string.bluetooth_with_locate_premission)
            .build()
            .show()
    }

    override fun showInputWarning() {
        // The warning text is hidden again at the start of every validateInput.
        binding.textInputHealthDataWarning.visibility = View.VISIBLE
    }

    override fun onInputNotInRange() {
        showDialogWarning()
    }

    private fun showDialogWarning() {
        AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(getString(R.string.blood_pressure_dialog_error))
            .setPositiveButton(R.string.ok, null)
            .showWithScreenWidth(this)
    }

    override fun onValidate() {
        showDateDialog()
    }

    /**
     * The picker gets no date-set listener; the confirm button reads the picker itself. Confirm
     * leads to the time dialog and then the save, while Cancel drops the whole save.
     */
    private fun showDateDialog() {
        val today = LocalDate.now()
        val datePickerDialog = DatePickerDialogFixedNougatSpinner(
            this,
            R.style.style_date_picker_dialog,
            null,
            today.year,
            today.monthValue,
            today.dayOfMonth
        )

        val datePicker = datePickerDialog.datePicker
        datePickerDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.confirm)
        ) { _, _ ->
            val date = LocalDate.of(
                datePicker.year,
                datePicker.month + 1,
                datePicker.dayOfMonth
            )
            // DatePicker months are zero-based, hence the +1 above; picker month 0 becomes
            // January.
            showTimeDialog(date)
        }
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.cancel)
        ) { _, _ -> }
        // Future days cannot be selected; the time of day is clamped later in showTimeDialog.
        datePicker.maxDate = System.currentTimeMillis()
        // Not cancelable, so only the two buttons can close it.
        datePickerDialog.setCancelable(false)
        datePickerDialog.show()
    }

    /**
     * The picker starts at the current hour and minute. The chosen time is joined to the date with
     * zero seconds in the system zone. Picking 23:00 for today at 14:30 lies in the future and is
     * clamped to now before saving.
     */
    private fun showTimeDialog(date: LocalDate) {
        val today = LocalDateTime.now()
        val dialog = CustomTimePickerAlertDialog(this, { hour, minute ->
            measureDateTime = ZonedDateTime.of(date, LocalTime.of(hour, minute, 0, 0), ZoneId.systemDefault())
            if (measureDateTime.isAfter(ZonedDateTime.now())) {
                measureDateTime = ZonedDateTime.now()
            }
            saveHealthData()
        }, today.hour, today.minute, is24Hr)
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onSaveError() {
        // No dialog is built once the activity is finishing, for example after a save that raced
        // with back navigation.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.blood_pressure_error_dialog_message)
                .setPositiveButton(R.string.ok, null)
                .showWithScreenWidth(this)
        }
    }

    override fun onSaveSuccess() {
        // Returns RESULT_OK to the caller that started this screen through the companion's intent
        // function.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The BLE callback may arrive on a background thread, so every state and view update is posted
     * to the UI thread. The setText calls fire afterTextChanged, which does nothing in BLE mode.
     */
    override fun onGetBpmData(sbp: Int, dbp: Int, heartRate: Int) {
        Log.d(TAG, "onGetBpmData: ")
        runOnUiThread {
            isReceiveBleData = true
            this.sbp = sbp
            this.dbp = dbp
            this.heartRate = heartRate
            binding.editInputHealthDataSBP.setText(sbp.toString())
            binding.editInputHealthDataDBP.setText(dbp.toString())
            binding.editInputHealthDataPulse.setText(heartRate.toString())

            showSaveAndRetest()
        }
    }

    /**
     * Swaps the waiting spinner for the result view and stamps the reading with the current time.
     * The stamp uses a 24-hour pattern or a 12-hour pattern with an AM/PM marker.
     */
    private fun showSaveAndRetest() {
        binding.includeInputHealthDataBleSync.imgIncludeHealthDataBleSyncCircle.clearAnimation()
        binding.includeInputHealthDataBleSync.root.visibility = View.GONE
        binding.includeInputHealthDataBottomBar.root.visibility = View.GONE
        binding.textInputHealthDataBleSyncTime.visibility = View.VISIBLE
        binding.btnInputHealthDataRetest.visibility = View.VISIBLE
        binding.btnInputHealthDataSave.visibility = View.VISIBLE

        // This is the time that Save stores; BLE readings skip the date and time dialogs.
        measureDateTime = ZonedDateTime.now()
        binding.textInputHealthDataBleSyncTime.text =
            measureDateTime.format(DateTimeFormatter.ofPattern(if (is24Hr) "yyyy/MM/dd EEE HH:mm" else "yyyy/MM/dd EEE hh:mm a"))
    }

    override fun onConnected() {
        // isConnecting is cleared on both connect and disconnect, so a later onScanResult can
        // start a new connection.
        isConnected = true
        isConnecting = false
    }

    override fun onDisconnected(errorMsg: String) {
        isConnected = false
        isConnecting = false
    }

    override fun onLogged(log: String) {
        Logger.appendLog(LoggerType.BLUETOOTH, TAG, log)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Focus moves to the root first so the field loses focus and the keyboard can close
            // before validation.
            binding.includeInputHealthDataToolBar.textInputAddToolBarNext.id -> {
                window.decorView.rootView.requestFocus()
                KeyboardUtils.hideSoftInput(this)
                validateInput()
            }

            binding.includeInputHealthDataToolBar.textInputAddToolBarCancel.id -> {
                // In BLE mode the keyboard is already hidden, so only manual mode clears focus.
                if (!isBleSync) {
                    window.decorView.rootView.requestFocus()
                    KeyboardUtils.hideSoftInput(this)
                }
                onBackPressed()
            }

            // Flips the mode. Entering BLE starts the permission check and scan. Leaving it stops
            // an active scan, or otherwise drops a pending or open link. initView then redraws the
            // title, bar and fields for the new mode.
            binding.includeInputHealthDataBottomBar.root.id -> {
                isBleSync = !isBleSync
                if (isBleSync) {
                    checkPermission()
                } else {
                    if (isScanning) {
                        stopScan()
                    } else if (isConnected || isConnecting) {
                        presenter.disconnect()
                    }
                }
                this.initView()
            }

            binding.includeInputHealthDataBleSync.imgIncludeHealthDataIntroductionPage.id -> {
                BPMInfoDialog(this).show()
            }

            // After confirmation, initView clears the result and restarts the spinner, and
            // checkPermission restarts the scan.
            binding.btnInputHealthDataRetest.id -> {
                AlertDialog.Builder(this)
                    .setTitle(R.string.discard_the_result)
                    .setMessage(R.string.result_not_save)
                    .setPositiveButton(R.string.discard) { _, _ ->
                        this.initView()
                        checkPermission()
                    }
                    .setNegativeButton(R.string.stay_here, null)
                    .showWithScreenWidth(this)
            }

            binding.btnInputHealthDataSave.id -> {
                // Saves straight away with the meter values and the time set in showSaveAndRetest.
                saveHealthData()
            }
        }
    }

    /**
     * Next is only visible when SBP and DBP hold text, so they are parsed directly. Pulse is
     * optional: an empty field becomes "0" and is stored as 0.
     */
    private fun validateInput() {
        binding.textInputHealthDataWarning.visibility = View.GONE
        sbp = binding.editInputHealthDataSBP.text?.toString()?.toInt() ?: 0
        dbp = binding.editInputHealthDataDBP.text?.toString()?.toInt() ?: 0
        heartRate = binding.editInputHealthDataPulse.text?.let {
            if (it.isEmpty()) "0" else binding.editInputHealthDataPulse.text.toString()
        }?.toInt() ?: 0

        presenter.validateInput(sbp, dbp, heartRate)
    }

    /**
     * Both the epoch millis and the formatted string come from the same measureDateTime, in its
     * own zone; a reading at 9:05 PM yields a string ending in 2105.
     */
    private fun saveHealthData() {
        val healthData = HealthData(
            measureDateTime.toInstant().toEpochMilli(),
            sbp,
            dbp,
            heartRate,
            1,
            0,
            0,
            measureDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")),
            "",
            0
        )

        presenter.saveHealthData(healthData)
    }

    override fun afterTextChanged(s: Editable?) {
        // Applies only in manual mode; the pulse field does not affect whether Next is shown.
        if (!isBleSync) {
            binding.includeInputHealthDataToolBar.textInputAddToolBarNext.visibility =
                if (binding.editInputHealthDataDBP.text.isNullOrEmpty() ||
                    binding.editInputHealthDataSBP.text.isNullOrEmpty()
                ) View.GONE else View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Results are ignored while a connection is pending. The advertised name must equal a bpmList
     * entry exactly, so a device without a name never matches. The first match stops the scan and
     * connects.
     */
    override fun onScanResult(bluetoothDevice: BluetoothDevice) {
        if (isConnecting) return

        if (bpmList.contains(bluetoothDevice.name)) {
            isConnecting = true
            stopScan()
            presenter.connect(bluetoothDevice)
        }
    }

    override fun onBondingRequired(device: BluetoothDevice) {
    }

    override fun onBonded(device: BluetoothDevice) {
    }

    override fun onPairingRequestReceived(device: BluetoothDevice, variant: Int) {
    }

    /**
     * Each known scanner error maps to its own prompt; any other value is ignored.
     */
    override fun onScanOccurError(error: ScanError) {
        when (error) {
            ScanError.DEVICE_NOT_SUPPORT_BLUETOOTH -> showDeviceNotSupportBluetooth()
            ScanError.CHECK_BLUETOOTH_STATUS -> checkBluetoothStatus()
            ScanError.CHECK_LOCATION_PERMISSION -> requestLocationPermission()
            ScanError.CHECK_GPS_STATUS -> checkGpsStatus()
            else -> {}
        }
    }

    private fun showDeviceNotSupportBluetooth() {
        Toast.makeText(this, R.string.ble_not_support, Toast.LENGTH_SHORT).show()
    }

    private fun checkBluetoothStatus() {
        // Uses REQUEST_BLUETOOTH so that onActivityResult treats a decline here the same as a
        // decline of request 11.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH)
    }

    private fun requestLocationPermission() {
        AppSettingsDialog.Builder(this).build().show()
    }

    /**
     * Returns while the earlier dialog is still visible, so repeated scanner errors do not stack
     * dialogs. Otherwise the old reference is dismissed and replaced.
     */
    private fun checkGpsStatus() {
        if (gpsDialog != null && gpsDialog!!.isShowing) return

        gpsDialog?.dismiss()

        gpsDialog = AlertDialog.Builder(this)
            .setMessage(R.string.bluetooth_with_locate_premission)
            .setPositiveButton(R.string.setting) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
        gpsDialog?.showWithScreenWidth(this)
    }

    companion object {
        private const val REQUEST_BLUETOOTH: Int = 963
        private const val TAG: String = "InputBloodPressureActivity"

        /**
         * Backed by the "isBleSync" intent extra through IntentExtraBoolean. It is private, so
         * only this class reads or writes it.
         */
        private var Intent.isBleSync by IntentExtraBoolean("isBleSync")

        /**
         * Starts this screen for a result with the chosen mode. The caller receives RESULT_OK only
         * through onSaveSuccess.
         */
        fun intent(activity: Activity, isBleSync: Boolean, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, InputBloodPressureActivity::class.java).also {
                it.isBleSync = isBleSync
            }, requestCode)
        }
    }
}
