/*
 * Records one blood pressure reading, either typed in by hand or received from a Bluetooth meter,
 * and hands it to the presenter to validate and store. In manual mode the Next button runs
 * validateInput, then the presenter calls back onValidate, which opens a date picker and then a
 * time picker before saveHealthData. In sync mode, onResume runs checkPermission, then scan, then
 * onScanResult, then presenter.connect, then onGetBpmData, which fills the fields and shows Save
 * and Retest. The isBleSync flag picks the mode and is read by almost every method. The
 * isScanning, isConnecting and isConnected flags track the link so that pausing or switching modes
 * can stop the scan or disconnect.
 */
package com.belmerix.ui.module.input_blood_pressure

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.belmerix.R
import com.belmerix.ble.base.BleManager
import com.belmerix.ble.bpm.microlife.MicrolifeBleManager
import com.belmerix.ble.bpm.microlife.MicrolifeBleManagerListener
import com.belmerix.ble.bpm.rossmax.RossmaxBleManager
import com.belmerix.ble.bpm.rossmax.RossmaxBleManagerListener
import com.belmerix.ble.scan.BluetoothScanListener
import com.belmerix.ble.scan.BluetoothScanner
import com.belmerix.ble.scan.ScanError
import com.belmerix.database.entity.health_data.HealthData
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.dialog.BPMInfoDialog

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class InputBloodPressureActivity : BaseActivity(),
        InputBloodPressureContract.View,
        MicrolifeBleManagerListener,
        View.OnClickListener,
        TextWatcher,
        BluetoothScanListener,
        RossmaxBleManagerListener,
        EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Opens the screen for a result, so the caller gets RESULT_OK from onSaveSuccess;
         * isBleSync picks whether the screen starts in sync mode.
         */
        fun intent(activity: Activity, isBleSync: Boolean, requestCode: Int) {
            val intent = Intent(activity, InputBloodPressureActivity::class.java)
            intent.isBleSync = isBleSync
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Extension property on Intent whose value is delegated to IntentExtraBoolean under the
         * key "isBleSync"; intent() writes it and initParam reads it back.
         */
        private var Intent.isBleSync: Boolean by IntentExtraBoolean("isBleSync")

        /**
         * Request code for the enable-Bluetooth prompt raised by scan errors; onActivityResult
         * checks it together with the code 11 used by showBleDialog.
         */
        private const val REQUEST_BLUETOOTH = 963

        private val TAG: String = InputBloodPressureActivity::class.java.simpleName
    }

    private lateinit var presenter: InputBloodPressureContract.Presenter
    private val countryConfig = CountryConfig.getInstance()
    private var is24Hr: Boolean = false

    /**
     * Current mode: true means the reading comes from a meter, false means it is typed. The bottom
     * bar toggles it at runtime.
     */
    private var isBleSync = false

    /**
     * Set by onCheckBle and onCheckGps when the presenter reports the adapter and location state;
     * scan() reads both flags to decide whether to prompt or to start scanning.
     */
    private var isOpenBle = false
    private var isOpenGps = false

    private var gpsDialog: AlertDialog? = null

    /**
     * Holds the last reading from the meter or from the parsed fields; saveHealthData builds the
     * record from these three values.
     */
    private var sbp = 0
    private var dbp = 0
    private var heartRate = 0

    /**
     * Measurement time written to the record; showTimeDialog sets it in manual mode and
     * showSaveAndRetest sets it when meter data arrives.
     */
    private var measureDateTime = ZonedDateTime.now()

    /**
     * Link state: scan() sets isScanning, onScanResult sets isConnecting, and onConnected and
     * onDisconnected update both connection flags. onPause and the mode toggle read them to decide
     * what to tear down.
     */
    private var isScanning = false
    private var isConnecting = false
    private var isConnected = false
    private var isReceiveBleData = false

    // Advertised names of the supported blood pressure meters
    private val bpmList = mutableListOf<String>()

    /**
     * Separate request codes for the location request and the Bluetooth request; both go through
     * requestPermission.
     */
    private val PERMISSION_CODE_LOCATION = 632
    private val PERMISSION_CODE_BLUETOOTH = 631

    private val permsLocation = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested only on API 31 and above, as checked in
     * checkPermission.
     */
    private val permsBlueTooth = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_blood_pressure)

        // Order matters: initParam sets isBleSync and is24Hr, which initView and its toolbar and
        // bottom bar read.
        initParam()
        initView()
        setListener()
    }

    /**
     * Chooses the meter family by country. Malaysia accepts only "PALS-101" with the Microlife
     * manager; every other country accepts "ROSSMAX" or "RM_BPM" with the Rossmax manager. bpmList
     * is what onScanResult matches advertised names against.
     */
    override fun initParam() {
        val bleManager: BleManager

        if (countryConfig.isMalaysia) {
            bpmList.add("PALS-101")
            bleManager = MicrolifeBleManager(this, this)
        } else {
            bpmList.add("ROSSMAX")
            bpmList.add("RM_BPM")
            bleManager = RossmaxBleManager(this, this)
        }

        presenter = InputBloodPressurePresenter(
                this,
                databaseManager,
                networkController,
                bleManager,
                BluetoothScanner.getInstance(this, this))

        // The clock format comes from a config value stored as a string; only "1" turns on the
        // 24-hour view, and any other value uses 12-hour time.
        is24Hr = configurationService.getConfig(
                getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view),
                getString(R.string.is_24_hour_view_default)) == "1"

        isBleSync = intent.isBleSync

    }

    /**
     * Redraws the screen for the current mode, and is also called from the bottom bar toggle and
     * from Retest. It clears all three fields each time, so switching modes or retesting discards
     * what was shown. Save, Retest and the sync time stay hidden until showSaveAndRetest reveals
     * them.
     */
    override fun initView() {
        initToolbar()
        initBottomBar()

        findViewById<AppCompatEditText>(R.id.editInputHealthDataDBP).setText("")
        findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).setText("")
        findViewById<AppCompatEditText>(R.id.editInputHealthDataPulse).setText("")

        // In sync mode the fields are read-only so that only meter data fills them.
        findViewById<AppCompatEditText>(R.id.editInputHealthDataDBP).isEnabled = !isBleSync
        findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).isEnabled = !isBleSync
        findViewById<AppCompatEditText>(R.id.editInputHealthDataPulse).isEnabled = !isBleSync
        findViewById<View>(R.id.includeInputHealthDataBleSync).visibility = if (isBleSync) View.VISIBLE else View.GONE
        findViewById<AppCompatButton>(R.id.btnInputHealthDataRetest).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.btnInputHealthDataSave).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.textInputHealthDataBleSyncTime).visibility = View.GONE

        if (isBleSync) {
            // A rotation from 360 to 0 degrees about the view centre turns the sync ring
            // counter-clockwise once every 2000 ms, repeating until clearAnimation.
            val rotate = RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.interpolator = LinearInterpolator()
            rotate.duration = 2000
            rotate.repeatCount = Animation.INFINITE
            rotate.fillAfter = true

            findViewById<AppCompatImageView>(R.id.imgIncludeHealthDataBleSyncCircle).startAnimation(rotate)

            // Moves focus off the fields before hiding the keyboard, so that no edit text pulls
            // the keyboard back up.
            window.decorView.rootView.requestFocus()
            KeyboardUtils.hideSoftInput(this)
        } else {
            findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).requestFocus()
            KeyboardUtils.showSoftInput(this)

            findViewById<AppCompatImageView>(R.id.imgIncludeHealthDataBleSyncCircle).clearAnimation()
        }
    }

    private fun initToolbar() {
        val toolBarTitle = if (isBleSync) R.string.sync_blood_pressure else R.string.add_blood_pressure
        findViewById<AppCompatTextView>(R.id.textInputAddToolBarTitle).setText(toolBarTitle)

        // Next starts hidden; afterTextChanged shows it once both DBP and SBP have text in manual
        // mode.
        findViewById<AppCompatTextView>(R.id.textInputAddToolBarNext).visibility = View.GONE
    }

    private fun initBottomBar() {
        // The bottom bar only appears where the country allows meter sync. Its title and icons
        // describe the other mode, because tapping it switches modes.
        findViewById<View>(R.id.includeInputHealthDataBottomBar).visibility = if (countryConfig.isAllowSyncBpmWithBle) View.VISIBLE else View.GONE

        val bottomBarTitle = if (isBleSync) R.string.i_do_not_have_ble else R.string.use_ble_connection_meter
        val bottomBarIcon = if (isBleSync) R.drawable.ic_add_blood_pressure_ble else R.drawable.ic_sync_blood_pressure
        val bottomBarKeyboardIcon = if (isBleSync) R.drawable.ic_bottom_up else R.drawable.ic_bottom_arrow
        findViewById<AppCompatTextView>(R.id.textInputHealthDataBottomBarTitle).setText(bottomBarTitle)
        findViewById<AppCompatImageView>(R.id.imgInputHealthDataBottomBarIcon).setImageResource(bottomBarIcon)
        findViewById<AppCompatImageView>(R.id.imgInputHealthDataBottomBarKeyboardIcon).setImageResource(bottomBarKeyboardIcon)

    }

    private fun setListener() {
        findViewById<AppCompatEditText>(R.id.editInputHealthDataDBP).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.editInputHealthDataPulse).addTextChangedListener(this)

        findViewById<AppCompatImageView>(R.id.imgIncludeHealthDataIntroductionPage).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnInputHealthDataRetest).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnInputHealthDataSave).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textInputAddToolBarNext).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textInputAddToolBarCancel).setOnClickListener(this)
        findViewById<View>(R.id.includeInputHealthDataBottomBar).setOnClickListener(this)
    }

    /**
     * Presenter callback that stores whether the Bluetooth adapter is on; scan() reads the stored
     * value.
     */
    override fun onCheckBle(isChecked: Boolean) {
        isOpenBle = isChecked
    }

    override fun onCheckGps(isChecked: Boolean) {
        isOpenGps = isChecked
    }

    /**
     * Asks the presenter for the Bluetooth and location state, which it reports through onCheckBle
     * and onCheckGps. It then checks GPS first and Bluetooth second, so with both off only the
     * location dialog shows. Scanning starts only when both flags are true.
     */
    private fun scan() {
        presenter.checkBle(this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
        presenter.checkGPS()

        when {
            !isOpenGps -> {
                showGpsDialog()
                onLogged("使用者 GPS 開啟狀態： $isOpenGps")
            }
            !isOpenBle -> {
                showBleDialog()
                onLogged("使用者藍牙開啟狀態： $isOpenBle")
            }
            else -> {
                onLogged("使用者 GPS 開啟狀態： $isOpenGps\n使用者藍牙開啟狀態： $isOpenBle")
                isScanning = true
                presenter.startScan()
            }
        }
    }

    /**
     * Clears the flag before stopping so that onPause and the mode toggle do not stop the scan
     * twice.
     */
    private fun stopScan() {
        isScanning = false
        presenter.stopScan()
    }

    /**
     * Runs the permission, location and Bluetooth chain on every return to the screen, except
     * right after the enable-Bluetooth prompt was declined. Coming back from settings or an
     * accepted enable-Bluetooth prompt therefore retries the scan.
     */
    override fun onResume() {
        super.onResume()
        if (isBleSync) {
            // onActivityResult runs before onResume, so a declined prompt sets this flag just in
            // time to skip one check. Without it, the prompt would reopen right after every
            // refusal.
            if (skipNextResumeCheck) {
                skipNextResumeCheck = false
            } else {
                checkPermission()
            }
        }
    }

    /**
     * One-shot flag: onActivityResult sets it, and the next onResume consumes it and resets it.
     */
    private var skipNextResumeCheck = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11 is the request code of showBleDialog, and REQUEST_BLUETOOTH is the one from
        // checkBluetoothStatus. Only a result that is not RESULT_OK suppresses the next resume
        // check.
        if ((requestCode == 11 || requestCode == REQUEST_BLUETOOTH) && resultCode != RESULT_OK) {
            skipNextResumeCheck = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen in sync mode stops any scan and drops a connection that is pending or
        // open; onResume then starts the chain again.
        if (isBleSync) {
            if (isScanning) {
                stopScan()
            }
            if (isConnecting || isConnected) {
                presenter.disconnect()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Location permission is checked first; only once it is granted are the Bluetooth permissions
     * checked, on API 31 and above. Below API 31 those two permissions are not runtime
     * permissions, so the code goes straight to scan().
     */
    private fun checkPermission() {
        if (!EasyPermissions.hasPermissions(this, *permsLocation)) {
            onLogged("使用者 GPS 權限是否給予： false")
            onLogged("要求使用者給予 GPS 權限")
            requestPermission(permsLocation, PERMISSION_CODE_LOCATION)
        } else {
            if (Build.VERSION.SDK_INT >= 31) {
                if (!EasyPermissions.hasPermissions(this, *permsBlueTooth)) {
                    onLogged("使用者藍牙權限是否給予： false")
                    onLogged("要求使用者給予藍牙權限")
                    requestPermission(permsBlueTooth, PERMISSION_CODE_BLUETOOTH)
                } else {
                    onLogged("使用者 GPS 權限是否給予： true\n使用者藍牙權限是否給予： true")
                    scan()
                }
            } else {
                scan()
            }

        }
    }

    private fun requestPermission(perms: Array<String>, permissionCode: Int) {
        EasyPermissions.requestPermissions(this,
                getString(R.string.bluetooth_with_locate_premission),
                permissionCode,
                *perms)
    }

    /**
     * If any permission was permanently denied, the user can only grant it in app settings, so the
     * settings dialog opens directly. Otherwise an explanation dialog offers the same route.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val appSettingsDLG = AppSettingsDialog.Builder(this)
                    .setTitle(R.string.setting)
                    .setRationale(R.string.bluetooth_with_locate_premission)
                    .build()
            appSettingsDLG.show()
        } else {
            showPermissionDialog()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Request code 11 marks this prompt for onActivityResult.
     */
    private fun showBleDialog() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 11)
    }

    /**
     * Opens the system location settings; returning from there triggers onResume, which runs the
     * check chain again.
     */
    private fun showGpsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.bluetooth_with_locate_premission)
                .setPositiveButton(R.string.setting) { dialog, id ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }.setNegativeButton(R.string.cancel, null).show()
    }

    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.bluetooth_with_locate_premission)
                .setPositiveButton(R.string.ok) { dialog, id ->
                    moveToSystemSetting()
                }.setNegativeButton(R.string.cancel) { dialog, id ->
                }.show()
    }

    private fun moveToSystemSetting() {
        val appSettingsDLG = AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.bluetooth_with_locate_premission)
                .build()
        appSettingsDLG.show()
    }

    override fun showInputWarning() {
        findViewById<AppCompatTextView>(R.id.textInputHealthDataWarning).visibility = View.VISIBLE
    }

    /**
     * Called when the presenter rejects the values as out of range; the user stays on the screen
     * to correct them.
     */
    override fun onInputNotInRange() {
        showDialogWarning()
    }

    private fun showDialogWarning() {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setTitle(R.string.error)
                .setMessage(getString(R.string.blood_pressure_dialog_error))
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    /**
     * Validation passed, so the time of measurement is collected next through the date picker and
     * then the time picker.
     */
    override fun onValidate() {
        showDateDialog()
    }

    private fun showDateDialog() {
        val currentDate = LocalDate.now()
        val datePickerDialog = DatePickerDialogFixedNougatSpinner(
                this,
                R.style.style_date_picker_dialog,
                null,
                currentDate.year,
                currentDate.monthValue,
                currentDate.dayOfMonth)

        val datePicker = datePickerDialog.datePicker
        // DatePicker months run from 0 to 11, so adding 1 gives the month numbering that java.time
        // expects.
        datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm)) { _, _ ->
            val selectedDate = LocalDate.of(
                    datePicker.year,
                    datePicker.month + 1,
                    datePicker.dayOfMonth)

            showTimeDialog(selectedDate)
        }
        datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { _, _ ->

        }

        // Stops the user from choosing a date after today; the time picker's listener caps the
        // time separately.
        datePicker.maxDate = System.currentTimeMillis()

        // Not cancelable, so the dialog closes only through Confirm or Cancel; Cancel saves
        // nothing.
        datePickerDialog.setCancelable(false)
        datePickerDialog.show()
    }

    private fun showTimeDialog(date: LocalDate) {
        val currentDateTime = LocalDateTime.now()
        val timePickerDialog = CustomTimePickerAlertDialog(
                this,
                { hourOfDay: Int, minute: Int ->
                    measureDateTime = ZonedDateTime.of(date, LocalTime.of(hourOfDay, minute, 0, 0), ZoneId.systemDefault())

                    // The date is capped at today, but the hour could still be later today. For
                    // example, picking 23:00 when the clock reads 14:00 stores the current time
                    // instead.
                    if (measureDateTime.isAfter(ZonedDateTime.now())) {
                        measureDateTime = ZonedDateTime.now()
                    }
                    saveHealthData()
                },
                currentDateTime.hour,
                currentDateTime.minute,
                is24Hr
        )

        timePickerDialog.setCancelable(false)
        timePickerDialog.show()
    }

    override fun onSaveError() {
        // Skips the dialog if the activity is already closing, since a dialog cannot be shown on a
        // finishing window.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.blood_pressure_error_dialog_message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
    }

    override fun onSaveSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onGetBpmData(
            sbp: Int,
            dbp: Int,
            heartRate: Int
    ) {
        Log.d(TAG, "onGetBpmData: ")

        // The values and views are updated inside runOnUiThread, which runs the block at once on
        // the main thread or otherwise posts it there, so it is safe whichever thread delivers the
        // meter data.
        this@InputBloodPressureActivity.runOnUiThread {
            isReceiveBleData = true
            this.sbp = sbp
            this.dbp = dbp
            this.heartRate = heartRate

            findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).setText(sbp.toString())
            findViewById<AppCompatEditText>(R.id.editInputHealthDataDBP).setText(dbp.toString())
            findViewById<AppCompatEditText>(R.id.editInputHealthDataPulse).setText(heartRate.toString())

            showSaveAndRetest()
        }
    }

    /**
     * Swaps the syncing state for the result state. It stamps measureDateTime with the current
     * time, which Save then uses directly without the date and time dialogs. With 24-hour view the
     * label reads like "HH:mm"; otherwise it shows "hh:mm" with an AM or PM marker.
     */
    private fun showSaveAndRetest() {
        findViewById<AppCompatImageView>(R.id.imgIncludeHealthDataBleSyncCircle).clearAnimation()
        findViewById<View>(R.id.includeInputHealthDataBleSync).visibility = View.GONE
        findViewById<View>(R.id.includeInputHealthDataBottomBar).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.textInputHealthDataBleSyncTime).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnInputHealthDataRetest).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnInputHealthDataSave).visibility = View.VISIBLE
        measureDateTime = ZonedDateTime.now()
        findViewById<AppCompatTextView>(R.id.textInputHealthDataBleSyncTime).text = measureDateTime.format(DateTimeFormatter.ofPattern(if (is24Hr) "yyyy/MM/dd EEE HH:mm" else "yyyy/MM/dd EEE hh:mm a"))
    }

    override fun onConnected() {
        isConnected = true
        isConnecting = false
    }

    /**
     * Clears both flags so that onScanResult can accept a new device and onPause does not
     * disconnect again.
     */
    override fun onDisconnected(errorMsg: String) {
        isConnected = false
        isConnecting = false
    }

    override fun onLogged(log: String) {
        Logger.appendLog(LoggerType.BLUETOOTH, TAG, log)
    }

    /**
     * Each branch compares the clicked view to the view looked up by id, so a view matches only
     * the branch for its own id.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<AppCompatTextView>(R.id.textInputAddToolBarNext) -> {
                // Moves focus off the fields and hides the keyboard before validating, so that the
                // dialogs that follow are not covered.
                window.decorView.rootView.requestFocus()
                KeyboardUtils.hideSoftInput(this)

                validateInput()
            }
            findViewById<AppCompatTextView>(R.id.textInputAddToolBarCancel) -> {
                if (!isBleSync) {
                    window.decorView.rootView.requestFocus()
                    KeyboardUtils.hideSoftInput(this)
                }

                onBackPressed()
            }
            findViewById<View>(R.id.includeInputHealthDataBottomBar) -> {
                // Flips the mode first, then tears down or starts the Bluetooth work for the new
                // mode, and finally redraws with initView.
                isBleSync = !isBleSync
                if (isBleSync) {
                    checkPermission()
                } else {
                    if (isScanning) {
                        stopScan()
                    } else if (isConnected) {
                        presenter.disconnect()
                    }
                }

                initView()
            }

            findViewById<AppCompatImageView>(R.id.imgIncludeHealthDataIntroductionPage) -> {
                BPMInfoDialog(this).show()
            }

            findViewById<AppCompatButton>(R.id.btnInputHealthDataRetest) -> {
                AlertDialog.Builder(this)
                        .setTitle(R.string.discard_the_result)
                        .setMessage(R.string.result_not_save)
                        .setPositiveButton(R.string.discard) { _, _ ->
                            initView()
                            checkPermission()
                        }.setNegativeButton(R.string.stay_here, null)
                        .show()
            }

            findViewById<AppCompatButton>(R.id.btnInputHealthDataSave) -> {
                // Saves the meter reading as received; sbp, dbp and heartRate already hold the
                // values from onGetBpmData.
                saveHealthData()
            }
        }
    }

    private fun validateInput() {
        findViewById<AppCompatTextView>(R.id.textInputHealthDataWarning).visibility = View.GONE
        // SBP and DBP are parsed without an empty check. They are reached only through Next, which
        // afterTextChanged shows only when both fields have text. Pulse may be empty and then
        // becomes 0.
        sbp = findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).text?.toString()?.toInt() ?: 0
        dbp = findViewById<AppCompatEditText>(R.id.editInputHealthDataDBP).text?.toString()?.toInt() ?: 0
        heartRate = findViewById<AppCompatEditText>(R.id.editInputHealthDataPulse).text?.toString().let {
            if (it.isNullOrEmpty()) 0
            else it.toInt()
        }
        presenter.validateInput(sbp, dbp, heartRate)
    }

    private fun saveHealthData() {
        // Every record built here sets source to 1 whether the reading was typed or synced.
        // rawTimestamp keeps the local time as minute-precision digits, so 14:05 ends in "1405".
        val currentHealthData = HealthData(
                dateTime = measureDateTime.toInstant().toEpochMilli(),
                sbp = sbp,
                dbp = dbp,
                pulse = heartRate,
                source = 1,
                timestamp = 0,
                activity = 0,
                rawTimestamp = measureDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")),
                uuid = "",
                watch = 0
        )

        presenter.saveHealthData(currentHealthData)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs for any of the three fields, but only DBP and SBP decide whether Next shows; pulse is
     * optional. In sync mode the fields are filled by code, so the button is left alone.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!isBleSync) {
            findViewById<AppCompatTextView>(R.id.textInputAddToolBarNext).visibility = if (
                    findViewById<AppCompatEditText>(R.id.editInputHealthDataDBP).text.isNullOrEmpty() ||
                    findViewById<AppCompatEditText>(R.id.editInputHealthDataSBP).text.isNullOrEmpty()) View.GONE
            else View.VISIBLE
        }
    }

    override fun onScanResult(bluetoothDevice: BluetoothDevice) {
        // Repeated scan results for the same or another meter are ignored once a connection
        // attempt has started. bluetoothDevice.name can be null, and a null name matches no entry
        // in bpmList.
        if (isConnecting) return
        if (bpmList.contains(bluetoothDevice.name)) {
            isConnecting = true
            // The scan is stopped before connecting, and isConnecting stays true until onConnected
            // or onDisconnected clears it.
            stopScan()
            presenter.connect(bluetoothDevice)
        }
    }

    override fun onScanOccurError(error: ScanError) {
        // Turns each scanner error into the matching prompt; any other error value is ignored.
        when (error) {
            ScanError.DEVICE_NOT_SUPPORT_BLUETOOTH -> {
                showDeviceNotSupportBluetooth()
            }
            ScanError.CHECK_BLUETOOTH_STATUS -> {
                checkBluetoothStatus()
            }
            ScanError.CHECK_LOCATION_PERMISSION -> {
                requestLocationPermission()
            }
            ScanError.CHECK_GPS_STATUS -> {
                checkGpsStatus()
            }
            else -> {}
        }
    }

    override fun onBondingRequired(device: BluetoothDevice) {
    }

    override fun onBonded(device: BluetoothDevice) {
    }

    override fun onPairingRequestReceived(
            device: BluetoothDevice,
            pairingVariant: Int
    ) {
    }

    private fun showDeviceNotSupportBluetooth() {
        Toast.makeText(this, R.string.ble_not_support, Toast.LENGTH_SHORT).show()
    }

    private fun checkBluetoothStatus() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH)
    }

    private fun requestLocationPermission() {
        AppSettingsDialog.Builder(this)
                .build()
                .show()
    }

    private fun checkGpsStatus() {
        // Keeps at most one location dialog on screen when the scanner reports the GPS error
        // repeatedly; an earlier dialog that is no longer showing is dismissed and replaced.
        if (gpsDialog?.isShowing == true) return
        gpsDialog?.dismiss()
        gpsDialog = AlertDialog.Builder(this)
                .setMessage(R.string.bluetooth_with_locate_premission)
                .setPositiveButton(R.string.setting) { _, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }.setNegativeButton(R.string.cancel) { _, _ -> }
                .create()
                .apply { show() }
    }
}
