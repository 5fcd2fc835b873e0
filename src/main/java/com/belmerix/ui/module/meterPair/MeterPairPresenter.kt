/*
 * Drives meter pairing: a five-second Bluetooth LE scan narrowed by sanitized advertised name, a
 * server bind check, a second scan filtered by service UUID that finds the chosen address again,
 * and a connection through one of two meter managers chosen by name. Details the meter reports
 * back are gathered in meterInfo, then saved, uploaded and checked for duplicates, while a chain
 * of queries checks whether the account already holds data. The scanner, the two scan flags,
 * connectDevice and meterInfo are shared across these steps, so startScan must run before connect,
 * and connect before uploadMeter. Methods from onConnected onward forward each call unchanged to
 * an injected object.
 */
package com.belmerix.ui.module.meterPair

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Handler
import android.os.ParcelUuid
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.ble.bgm.BGMBleManagerListener
import com.belmerix.ble.bgm.BGMBleParameters
import com.belmerix.ble.bgm.belmerix.BelmerixBleManager
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters
import com.belmerix.ble.bgm.belmerix.model.ErrorData
import com.belmerix.ble.bgm.common.BGMFLow
import com.belmerix.ble.bgm.common.BGMHoursDisplay
import com.belmerix.ble.bgm.common.BGMUnit
import com.belmerix.ble.bgm.mylife.MyLifeBleManager
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.dataSource.IErrorRecordDataSource
import com.belmerix.database.dataSource.IFollowerDataSource
import com.belmerix.database.dataSource.IFollowerLinkDataSource
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource
import com.belmerix.database.dataSource.IMatterMostChannelDataSource
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
import com.belmerix.database.dataSource.INotificationConfigDataSource
import com.belmerix.database.entity.Configuration
import com.belmerix.database.entity.errorRecord.ErrorRecord
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable
import com.belmerix.database.entity.healthData.HealthData
import com.belmerix.database.entity.marketing.Marketing
import com.belmerix.database.entity.matterMost.MatterMostChannel
import com.belmerix.database.entity.matterMost.MatterMostMember
import com.belmerix.database.entity.matterMost.MatterMostMessage
import com.belmerix.database.entity.matterMost.MatterMostTeam
import com.belmerix.database.entity.rightestCare.RightestCareStickers
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue
import com.belmerix.gp920beta.authorization.tasks.MeterCompareTask
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.database.dataSource.IMeterBatteryDataSource
import com.belmerix.gp920beta.database.dataSource.IMeterDataSource
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.models.MeterBatteryEntity
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.MeterBindCheckCallback
import com.belmerix.gp920beta.networks.callbacks.MeterUploadCallback
import com.belmerix.gp920beta.networks.response.model.MeterBindCheckMoveAccountData
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.MeterDeviceUtils
import com.belmerix.utils.SlackTools
import com.belmerix.utils.Unit as GlucoseUnit

import java.util.regex.Pattern

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * Acts as the pairing presenter and as the listener handed to both meter managers, so manager
 * callbacks arrive here and are passed on to bgmBleManagerListener. It also implements the
 * data-source, resource and executor interfaces by forwarding to the injected instances, which
 * lets its own methods call getString, save or getAllMeterSerial directly. The injected handler is
 * passed only to the Belmerix manager; scans use scanHandler instead.
 */
class MeterPairPresenter(
    internal val view: MeterPairContract.View,
    private val bgmBleManagerListener: BGMBleManagerListener,
    private val databaseManager: IDatabaseManager,
    private val resourceService: IResourceService,
    private val meterDataSource: IMeterDataSource,
    private val meterBatteryDataSource: IMeterBatteryDataSource,
    private val errorRecordDataSource: IErrorRecordDataSource,
    private val glucoseRecordDataSource: IGlucoseRecordDataSource,
    private val connectionDataSource: IConnectionsDataSource,
    private val appExecutors: IAppExecutors,
    private val configService: ConfigurationService,
    private val profile: Profile,
    private val handler: Handler
) : MeterPairContract.Presenter, BelmerixBleManager.BleLogListener,
    BGMBleManagerListener, IDatabaseManager, IResourceService, IMeterDataSource,
    IMeterBatteryDataSource, IErrorRecordDataSource, IGlucoseRecordDataSource,
    IConnectionsDataSource, IAppExecutors {

    /**
     * Used as the log tag and passed as the class tag to saveMeterInfoByCallback and
     * getUserBleSettingList.
     */
    private val TAG = "MeterPairPresenter"
    /**
     * Discovery scan length in milliseconds; after 5000 ms stopScanRunnable ends the scan and
     * reports the matches.
     */
    private val scanTimeout = 5000L
    /**
     * Assigned only in startScan. connect and the scan-stopping code read it, so calling connect
     * before startScan throws UninitializedPropertyAccessException.
     */
    private lateinit var scanner: BluetoothLeScannerCompat
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * stopScanRunnable runs on that thread.
     */
    private val scanHandler = Handler()
    /**
     * Set in startConnect when the name selects the MyLife path and cleared by disconnect; at most
     * this or bleManager is in use.
     */
    private var myLifeBleManager: MyLifeBleManager? = null
    /**
     * Constant passed as the second argument of meterUpload.
     */
    private val meterBind = 1
    /**
     * Set in startConnect for every name that does not select the MyLife path, and cleared by
     * disconnect.
     */
    private var bleManager: BelmerixBleManager? = null
    /**
     * Set by connect from its argument, then replaced by the BluetoothDevice from the matching
     * result in connectCallback. uploadMeter and queryMeterWarranty read its name, so they need a
     * prior connect.
     */
    private lateinit var connectDevice: BluetoothDevice
    /**
     * Matches every character that is not an ASCII letter, digit or parenthesis; replaceAll("")
     * deletes them, so "GM-722 (G)" becomes "GM722(G)". Keeping the parentheses is what lets
     * startConnect see "(G)".
     */
    private val DEVICE_NAME_PATTERN = Pattern.compile("[^A-Za-z0-9()]")
    /**
     * Filled by checkBle with the adapter's bonded devices; repeated calls append again, which
     * only duplicates entries and does not change the contains test in checkDevice.
     */
    private var pairedDevices = mutableListOf<BluetoothDevice?>()
    private val dBDevices: List<String> = emptyList<String>().also {
        meterDataSource.getAllMeterSerial { }
    }
    /**
     * "name address" strings from named scan results, logged and cleared when the timed scan ends;
     * being a set, repeated advertisements from one device add one entry.
     */
    private val allDevices = HashSet<String>()
    /**
     * Holds the address of each scan result, with or without a name; only its size is logged when
     * the timed scan ends, then it is cleared.
     */
    private var unknownNameDevices = HashSet<String>()
    /**
     * Devices that passed checkDevice, in discovery order. checkDevice rejects a device already
     * present, so each appears once; the timed stop hands the view a copy.
     */
    private var devices = mutableListOf<BluetoothDevice>()
    /**
     * Server-side uid given to connect. In startConnect it becomes the meter uid when
     * isOpenUidTransfer is on, and 0 makes meterInfo fall back to the computed uid.
     */
    private var connectMeterUid = 0
    /**
     * True from startScan until stopScan or the timeout runnable stops the discovery scan; it
     * keeps both stop paths from stopping the scan twice.
     */
    private var isScanning = false
    /**
     * True from connect until the target address is seen in connectCallback or stopScan ends the
     * search.
     */
    private var isConnecting = false

    /**
     * Reports Bluetooth availability to the view. The manager must be non-null because of !!; a
     * null adapter or a disabled one yields false, and only the enabled case records bonded
     * devices.
     */
    override fun checkBle(bleManger: BluetoothManager?) {
        onAppendDebugLog("checkBle")
        val bluetoothAdapter = bleManger!!.adapter
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            view.onCheckBle(false)
        } else {
            // Bonded devices are captured before the view hears true, so a scan the view starts in
            // response already has them for checkDevice.
            pairedDevices.addAll(bluetoothAdapter.bondedDevices)
            view.onCheckBle(true)
        }
    }

    /**
     * Reports only whether the GPS provider is enabled; other location providers are not
     * consulted.
     */
    override fun checkGPS() {
        onAppendDebugLog("checkGPS")

        // The non-null cast throws if the application instance or the service lookup yields null,
        // so the application must be created first.
        val varLocationManager: LocationManager = GP920Application.getInstance()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (varLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            view.onCheckGps(true)
        else
            view.onCheckGps(false)
    }

    /**
     * Starts the discovery scan and arms the timeout; results flow through scanCallback into
     * devices until stopScanRunnable or stopScan ends it.
     */
    override fun startScan() {
        MeterDeviceUtils.getUserBleSettingList(TAG)
        // A fresh scanner reference is taken each time; later stop calls use whichever scanner was
        // started last.
        scanner = BluetoothLeScannerCompat.getScanner()
        // Low latency with every match reported and hardware filtering and batching turned off, so
        // results are delivered one by one to scanCallback and filtering happens in software.
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setUseHardwareFilteringIfSupported(false)
            .setUseHardwareBatchingIfSupported(false)
            .build()

        // The flag is set before the scan starts so stopScan and the timeout runnable see the scan
        // as running from the first result on.
        isScanning = true
        // No ScanFilter is given, so the scanner does not narrow results; scanCallback decides by
        // name.
        scanner.startScan(null, settings, scanCallback)

        // If stopScan runs first it removes this runnable, so the view then gets no onScanFinish
        // call from this scan.
        scanHandler.postDelayed(stopScanRunnable, scanTimeout)
        onAppendBleLog("========== 開始掃描附近的藍牙設備 ==========")
    }

    /**
     * Stops whichever scans are running, each checked by its own flag, so a second call does
     * nothing. Unlike the timeout path, it neither reports devices to the view nor clears the
     * logged sets.
     */
    override fun stopScan() {
        if (isScanning) {
            isScanning = false
            scanHandler.removeCallbacks(stopScanRunnable)
            scanner.stopScan(scanCallback)
            onAppendBleLog("========== 掃描中停止掃描 ==========")
        }
        if (isConnecting) {
            isConnecting = false
            // A scan is identified by the callback it was started with, so the connect search is
            // stopped with connectCallback, not scanCallback.
            scanner.stopScan(connectCallback)
            onAppendBleLog("連線中停止掃描")
        }
    }

    /**
     * Runs scanTimeout ms after startScan. The isScanning check makes it a no-op when stopScan
     * already ended the scan.
     */
    private val stopScanRunnable = Runnable {
        if (isScanning) {
            onAppendBleLog("BLE 掃描到的裝置： $allDevices")
            onAppendBleLog("未知名稱裝置數量： ${unknownNameDevices.size}")
            // Only the logging sets are cleared; devices is kept and is still used by checkDevice
            // to reject repeats.
            allDevices.clear()
            unknownNameDevices.clear()
            isScanning = false
            scanner.stopScan(scanCallback)

            // toList hands the view a snapshot, so later additions to devices do not change the
            // list it received.
            view.onScanFinish(devices.toList())
            onAppendBleLog("========== 掃描結束並停止掃描 ==========")
        }
    }

    /**
     * Handles each discovery result: the advertised name is sanitized, tested with checkDevice and
     * logged. Results whose scan record has no name skip the test and logging but still add their
     * address to unknownNameDevices.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device
            val scanRecord = result.scanRecord

            var deviceName: String? = null

            // The name comes from the advertisement's scan record, not from BluetoothDevice.name,
            // so unbonded devices can be matched.
            scanRecord?.deviceName?.let {
                deviceName = DEVICE_NAME_PATTERN.matcher(it).replaceAll("")
                // deviceName was just assigned a non-null value inside this block, so !! cannot
                // fail here.
                if (checkDevice(device, deviceName!!)) {
                    devices.add(device)
                    onAppendBleLog("onScanResult 符合規格： $deviceName")
                }
                // Added whether or not the device matched, so the end-of-scan log lists everything
                // named that was seen.
                allDevices.add("$deviceName ${device.address}")
            }
            unknownNameDevices.add(device.address)
        }

        // Rejects a name in this order: five characters or fewer, device already listed, a name
        // flagged by checkPairKetonesMeter while isOpenKetones is off, and a device both bonded
        // and in dBDevices. Anything left is judged by isBluetoothMeterDevice for the configured
        // server type. Example: "GM72" has length 4 and is rejected at once; "GM722(G)" has length
        // 8 and goes on to the later checks.
        private fun checkDevice(device: BluetoothDevice, deviceName: String): Boolean {
            if (deviceName.length <= 5) {
                return false
            }

            // BluetoothDevice equality compares addresses, so a device re-advertising under the
            // same address is not added twice.
            if (devices.contains(device)) {
                return false
            }

            if (
                !countryConfig.isOpenKetones &&
                MeterDeviceUtils.checkPairKetonesMeter(deviceName)
            ) {
                return false
            }

            // Both conditions must hold to reject; a bonded device whose name is not in dBDevices
            // still goes to isBluetoothMeterDevice.
            return if (pairedDevices.contains(device) && dBDevices.contains(deviceName)) {
                false
            } else {
                MeterDeviceUtils.isBluetoothMeterDevice(deviceName, countryConfig.serverType)
            }
        }
    }

    /**
     * Asks the server whether the device may be bound. canNotBind and byOther run their actions on
     * the UI thread through runOnUiThread; canBind goes on to connect with the uid the server
     * returned.
     */
    override fun netMeterBindStatus(bleDevice: BluetoothDevice) {
        NetworkController.getInstance().meterBindCheck(bleDevice, object : MeterBindCheckCallback.Listener {
            override fun canNotBind(errMsg: String) {
                runOnUiThread {
                    MeterPairPresenterCanNotBindAction(this@MeterPairPresenter).invoke()
                }
                // The error message goes to onLogged, which forwards it to bgmBleManagerListener.
                onLogged(errMsg)
            }

            override fun canBind(device: BluetoothDevice, meterUid: Int) {
                // The connection starts only while the activity is still in SCAN status, so an
                // answer arriving after the user moved on is dropped.
                if (MeterPairActivity.meterPairStatus != MeterPairActivity.MeterPairStatus.SCAN) {
                    return
                }
                // connect runs directly in the callback, without posting to the UI thread.
                connect(device, meterUid)
            }

            override fun byOther(moveData: MeterBindCheckMoveAccountData?) {
                runOnUiThread {
                    MeterPairPresenterByOtherAction(moveData, this@MeterPairPresenter).invoke()
                }
            }

            override fun onFail() {

            }

        })
    }

    /**
     * Starts a second scan that looks for the chosen device again. A null device keeps the
     * previous connectDevice, which is then the address searched for; with no previous one,
     * connectCallback throws when it reads it.
     */
    override fun connect(device: BluetoothDevice?, meterUid: Int) {
        device?.let { connectDevice = it }
        connectMeterUid = meterUid
        // Same low-latency mode and software filtering as discovery, with the library's default
        // callback type.
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setUseHardwareFilteringIfSupported(false)
            .build()

        // A single filter on one service UUID, so only devices advertising that service reach
        // connectCallback; the address test there picks the target among them.
        val filters = mutableListOf<ScanFilter>()
        val serviceFilter =
            ScanFilter.Builder().setServiceUuid(
                ParcelUuid.fromString("0000fee0-0000-1000-8000-00805f9b34fb")
            )
                .build()
        filters.add(serviceFilter)

        // Uses the scanner created by startScan; calling connect without a prior startScan throws
        // here.
        scanner.startScan(filters, settings, connectCallback)

        isConnecting = true
        // A null device logs the word null after the header.
        onAppendBleLog("========== 開始搜尋並連線裝置 ==========\n" + device?.address)
    }

    /**
     * Waits for a named result whose address equals connectDevice, then stops this scan, clears
     * isConnecting and starts the connection with the sanitized advertised name. Results without a
     * name are ignored even if the address matches.
     */
    private val connectCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device
            val scanRecord = result.scanRecord
            var deviceName: String? = null

            scanRecord?.deviceName?.let {
                deviceName = DEVICE_NAME_PATTERN.matcher(it).replaceAll("")
                if (device.address == connectDevice.address) {
                    isConnecting = false
                    // this is the callback object, so this stops the connect search and no further
                    // results arrive through it.
                    scanner.stopScan(this)
                    // The qualified this is needed inside the object; the device from the fresh
                    // result replaces the stored one before connecting.
                    this@MeterPairPresenter.connectDevice = device

                    onAppendBleLog("開始連線 $deviceName address ${device.address}")
                    startConnect(deviceName!!)
                }
            }
        }
    }

    /**
     * Sets up and starts the meter connection: stores the uid to config, reads the time-format and
     * unit settings, builds meterInfo, then picks the MyLife or Belmerix manager from the name.
     */
    private fun startConnect(deviceName: String) {
        // Uploading of glucose records is stopped before the meter connection starts.
        UploadGlucoseRecordQueue.getInstance().stopUpload()

        onAppendDebugLog("Start connect $deviceName")
        // With isOpenUidTransfer on, the uid is the one the server returned in canBind; otherwise
        // the profile uid.
        var uid: Long =
            when {
                countryConfig.isOpenUidTransfer -> connectMeterUid.toLong()
                else -> profile.uid
            }

        // Stored as a string under the meter-pair section; uploadMeter reads the same key back
        // when uid transfer is on.
        configService.setConfig(getString(R.string.config_section_meter_pair), getString(R.string.config_section_meter_uid), uid.toString())

        // Defaults to "0" when unset. is12Hour below is true only for exactly "0", so a stored "1"
        // gives 24-hour display.
        val is24Hour = configService.getConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.is_24_hour_view), "0")
        // The stored unit string, defaulting to the mg unit, is turned back into a GlucoseUnit by
        // getUnit; only MG maps to mg/dL below and any other unit to mmol.
        val unit = configService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.config_name_glycemic_unit), GlucoseUnit.MG.toString()
        ).run {
            GlucoseUnit.getUnit(this@run)
        }
        val is12Hour = is24Hour == "0"
        // With connectMeterUid 0 the computed uid is used, and toInt keeps only its low 32 bits;
        // otherwise the server uid is used. Example: uid transfer off, profile uid 42,
        // connectMeterUid 0 gives MeterInfo(name, 42).
        meterInfo = when {
            connectMeterUid == 0 -> MeterInfo(deviceName, uid.toInt())
            else -> MeterInfo(deviceName, connectMeterUid)
        }

        when {
            // A sanitized name holding both "722" and "(G)", such as "GM722(G)", goes to the
            // MyLife manager. Plain "GM722" goes to the Belmerix manager. This test depends on
            // DEVICE_NAME_PATTERN keeping parentheses.
            deviceName.contains("722") && deviceName.contains("(G)") -> {
                // Parameters for a PAIR flow, with display hours and unit taken from the settings
                // read above; the remaining fixed values are passed as they stand.
                val myLifeBleParameters = BGMBleParameters(
                    uid, 0L, false, 0, 0, 0, 0, 0, BGMFLow.PAIR,
                    if (is12Hour) BGMHoursDisplay._12 else BGMHoursDisplay._24,
                    if (unit == GlucoseUnit.MG) BGMUnit.MG_DL else BGMUnit.MMOL
                )
                // A new manager is created on each connection with the application context and
                // this presenter as listener.
                myLifeBleManager = MyLifeBleManager(GP920Application.getInstance(), this)
                myLifeBleManager?.connect(myLifeBleParameters, connectDevice)
            }
            else -> {
                // Both the computed uid and connectMeterUid are passed, together with the 12-hour
                // flag and the unit mapped to mg/dL or mmol/L.
                val bleParams = BelmerixBleParameters.Builder(
                    uid,
                    connectMeterUid,
                    true,
                    is12Hour,
                    if (unit == GlucoseUnit.MG)
                        BelmerixBleParameters.Unit.MG_DL
                    else BelmerixBleParameters.Unit.MMOL_L
                ).build()

                // The manager comes from getInstance with the injected handler and this presenter
                // as listener, then connects using the sanitized name.
                bleManager = BelmerixBleManager.getInstance(GP920Application.getInstance(), bleParams, handler, this)
                bleManager?.connect(connectDevice, deviceName)
            }
        }


    }

    /**
     * At most one manager is active. The Belmerix one is handled first and the method returns. Both
     * references are cleared, so a second call does nothing.
     */
    override fun disconnect() {
        if (bleManager != null) {
            bleManager?.disconnect()
            bleManager = null
            onAppendBleLog("取消連線")
            return
        }
        if (myLifeBleManager != null) {
            myLifeBleManager?.disconnect("")
            myLifeBleManager = null
            onAppendBleLog("取消連線")
            return
        }
    }

    /**
     * Replaced in startConnect, then filled by setMeterModelName, setMeterFirmwareVersion and
     * saveMeterToDB; saveMeterToDB writes the accumulated object.
     */
    private var meterInfo: MeterInfo = MeterInfo()
    /**
     * Built on first use by checkDevice, startConnect or uploadMeter and reused after that;
     * internal so other classes in the module can read it.
     */
    internal val countryConfig: CountryConfig by lazy {
        MeterPairCountryConfigProvider()
    }
    /**
     * Empty until set; getProductName replaces an empty brand with "Rightest" before choosing
     * names.
     */
    private var meterBrandName = ""
    private var meterModelName = ""

    /**
     * A null brand is stored as an empty string, which getProductName then treats as "Rightest".
     */
    override fun setMeterBrandName(brandName: String?) {
        onAppendDebugLog("setMeterBrandName $brandName")
        meterBrandName = brandName ?: ""
    }

    /**
     * The brand must be set first: the product name is computed only here, from the brand stored
     * at this moment, and a later setMeterBrandName does not recompute it.
     */
    override fun setMeterModelName(modelName: String?) {
        onAppendDebugLog("setMeterModelName $modelName")
        meterModelName = modelName ?: ""
        meterInfo.setMeterModel(modelName)
        getProductName()
    }

    /**
     * Maps the model code to a product name on meterInfo; several codes depend on whether the
     * brand is "Rightest". Example: model "GM282" with no brand set makes the brand "Rightest" and
     * yields "GM280B", while any other brand yields "GE182". A code not listed gives an empty
     * name.
     */
    private fun getProductName() {
        if (meterBrandName.isEmpty()) {
            meterBrandName = "Rightest"
        }

        val productName = when (meterModelName) {
            "GM232" -> "GE 333"
            "GM233" -> "GE 333D"
            "GM236" -> "GE 333"
            "GM282" -> if (meterBrandName == "Rightest") "GM280B" else "GE182"
            "GM572" -> if (meterBrandName == "Rightest") "Wiz Plus" else "GE Wiz Plus"
            "GM722" -> "GM722"
            "GM771" -> "Max Dual"
            "GM772" -> if (meterBrandName == "Rightest") "Max Plus" else "GE Max Plus"
            "GM782" -> if (meterBrandName == "Rightest") "GM700SB" else "GE282"
            "NM702" -> "Sol Plus"
            "NM712" -> "Brisa Plus"
            "NM722" -> "Alma Plus"
            else -> ""
        }
        meterInfo.setName(productName)
        onAppendDebugLog("getProductName $productName")
    }

    /**
     * Uploads the connected meter using connectDevice.name, which is the device's own name rather
     * than the sanitized advertised one. With uid transfer on, the uid stored in startConnect is
     * sent, or "1" if nothing was stored; otherwise an empty string. A successful upload goes on
     * to queryMeterWarranty.
     */
    override fun uploadMeter() {
        val uid = if (countryConfig.isOpenUidTransfer) {
            configService.getConfig(getString(R.string.config_section_meter_pair), getString(R.string.config_section_meter_uid), 1.toString())
        } else ""

        NetworkController.getInstance().meterUpload(
            connectDevice.name,
            meterBind,
            countryConfig.dialCode,
            uid,
            object : MeterUploadCallback.Listener{
                override fun onSuccess(meterSn: String) {
                    queryMeterWarranty()
                }

                override fun onFail() {

                }

                override fun onMeterUnbind(meterSN: String) {

                }
            }
        )
    }

    override fun queryMeterWarranty() {
        // Asks for warranty information by the connected device's name; nothing is returned or
        // handled in this class.
        NetworkController.getInstance().meterWarrantyInfo(connectDevice.name)
    }

    /**
     * Only stored on meterInfo; it is written to the database later by saveMeterToDB.
     */
    override fun setMeterFirmwareVersion(firmwareVersion: String?) {
        onAppendDebugLog("setMeterFirmwareVersion $firmwareVersion")
        meterInfo.setFirmwareVersion(firmwareVersion)
    }

    /**
     * Saves meterInfo, then in the save callback checks whether it exists and hands the result to
     * MeterPairPresenterSaveMeterToDbCallback. When it does not exist, all stored serials are
     * loaded and a match on the serial number makes the view report a duplicate connection.
     */
    override fun saveMeterToDB(openRepairDataMode: Boolean?) {
        // Only an explicit true sets repair-data mode; null and false leave meterInfo's value
        // unchanged.
        if (openRepairDataMode == true) {
            meterInfo.setRepairDataMode("1")
        }
        onAppendDebugLog("寫入Meter到DB -> Serial Number ${meterInfo.serialNumber}")
        saveMeterInfoByCallback(meterInfo, TAG) {
            checkMeterExist(meterInfo) {
                isExist ->
                MeterPairPresenterSaveMeterToDbCallback(this)(isExist)
                if (isExist) {

                    onAppendBleLog("連接的機器已存在")
                } else {
                    onAppendBleLog("連接的機器不存在")
                    getAllMeterSerial { meters ->
                        if (meters.map { it.serialNumber }.contains(meterInfo.serialNumber)) {
                            onAppendBleLog("重複連接機器 ${meterInfo.serialNumber}")
                            view.onDuplicateConnect()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the meter's error list and battery voltage.
     */
    override fun saveTenErrorAndBatterVoltage(
        errorDataArrayList: ArrayList<ErrorData>,
        batteryVoltage: Float, meterSn: String
    ) {
        // Old error records are cleared only when new ones arrive, so an empty list keeps the
        // records already stored.
        if (errorDataArrayList.isNotEmpty()) {
            removeAllData()
        }

        // Each entry is saved under the given serial with synced set to 0, marking it as not yet
        // synced.
        for (e in errorDataArrayList) {
            save(
                ErrorRecord(
                    meterSn = meterSn,
                    errorNumber = e.errorNumber,
                    glucose = e.glucose,
                    customerCode = e.customerCode,
                    formulaCode = e.formulaCode,
                    current = e.current,
                    thermal = e.thermal,
                    dateTimeString = e.dateTime,
                    synced = 0
                )
            )
        }

        // The battery entity gets only the voltage here and is saved whether or not any error data
        // was present.
        val b = MeterBatteryEntity()
        b.voltage = batteryVoltage
        saveMeterBattery(meterBatteryEntity = b)
    }

    /**
     * Starts MeterCompareTask with the application context; its outcome is not reported back here.
     */
    override fun compareMeter() {
        onAppendBleLog("Start compareMeter()")
        MeterCompareTask(GP920Application.getInstance()).start()
    }

    /*
    將該設備從手機藍芽配對清單中刪除
     */
    override fun checkDeviceBonded(device: BluetoothDevice?) {
        // A null device is only logged at debug level and nothing else happens.
        if (device == null) {
            Log.d(TAG, "checkDeviceBonded: 真的沒有嗎？")
            return
        }

        onAppendBleLog("刪除藍牙裝置金鑰 ${device.name}")
        try {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up and
            // invoked by reflection; any exception, including a missing method, is caught and sent
            // through SlackTools instead of being thrown.
            val m = device.javaClass.getMethod("removeBond")
            m.invoke(device)
            // getUserBleSettingList runs again after the bond is removed, as it does at the start
            // of each scan.
            MeterDeviceUtils.getUserBleSettingList(TAG)
        } catch (e: Exception) {
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * First step of the account-data check chain: no authorized connections and no stored meters
     * lead on to the HbA1c, health-data and follower checks in turn. Any step that finds data
     * shows the not-clean dialog on the main thread and ends the chain.
     */
    override fun checkAccountClean(account: String, device: String) {
        getAuthorizedNum { authorizedNum ->
            getAllMeterSerial { meters ->
                if (authorizedNum == 0 && meters.isEmpty()) {
                    checkHbA1cRecordClean()
                } else {
                    AppExecutors.getInstance().mainThread().execute {
                        view.showAccountNotCleanDialog()
                    }
                }
            }
        }
    }

    /**
     * internal, so other classes in the module can enter the chain at this step; records not
     * marked deleted count as data.
     */
    internal fun checkHbA1cRecordClean() {
        provideNewHbA1cRecordDataSource().queryAllDataNotDelete {
            when (it.isEmpty()) {
                true -> checkHealthDataClean()
                else -> AppExecutors.getInstance().mainThread().execute {
                    view.showAccountNotCleanDialog()
                }
            }
        }
    }

    /**
     * An empty health-data result moves on to the follower check.
     */
    private fun checkHealthDataClean() {
        queryAllHealthData {
            when (it.isEmpty()) {
                true -> checkFollowersDataClean()
                else -> AppExecutors.getInstance().mainThread().execute {
                    view.showAccountNotCleanDialog()
                }
            }
        }
    }

    /**
     * Last step: no followers means every check passed and the view is told the account is clean.
     */
    private fun checkFollowersDataClean() {
        provideFollowerDataSource().getAllFollowers {
            when (it.isEmpty()) {
                true -> view.onCheckAccountClean()
                else -> AppExecutors.getInstance().mainThread().execute {
                    view.showAccountNotCleanDialog()
                }
            }
        }
    }

    /**
     * Debug-category log line tagged with TAG.
     */
    override fun onAppendDebugLog(log: String) {
        Logger.appendLog(LoggerType.Debug, TAG, log)
    }

    /**
     * Bluetooth-category log line; the scan and connection steps above write here.
     */
    override fun onAppendBleLog(log: String) {
        Logger.appendLog(LoggerType.BLUETOOTH, TAG, log)
    }

    /**
     * The meter-manager callbacks from here on are forwarded unchanged to bgmBleManagerListener,
     * so the screen receives connection, bonding, record and disconnect events.
     */
    override fun onConnected() {
        bgmBleManagerListener.onConnected()
    }

    override fun onLogged(log: String) {
        bgmBleManagerListener.onLogged(log)
    }

    override fun onBonded(device: BluetoothDevice) {
        bgmBleManagerListener.onBonded(device)
    }

    override fun onBondingRequired(device: BluetoothDevice) {
        bgmBleManagerListener.onBondingRequired(device)
    }

    override fun onMeterSyncFinish() {
        bgmBleManagerListener.onMeterSyncFinish()
    }

    override fun onGetGlucoseRecord(record: MyLifeGlucoseRecord) {
        bgmBleManagerListener.onGetGlucoseRecord(record)
    }

    override fun onGetFirmwareVersion(firmwareVersion: String) {
        bgmBleManagerListener.onGetFirmwareVersion(firmwareVersion)
    }

    override fun onGetModelName(modelName: String) {
        bgmBleManagerListener.onGetModelName(modelName)
    }

    override fun onDisconnected(errorMsg: String) {
        bgmBleManagerListener.onDisconnected(errorMsg)
    }

    override fun onPairingRequestReceived(device: BluetoothDevice, variant: Int) {
        bgmBleManagerListener.onPairingRequestReceived(device, variant)
    }

    override fun onGetTransTotal(transTotal: Int) {
        bgmBleManagerListener.onGetTransTotal(transTotal)
    }

    /**
     * Resource calls are forwarded to resourceService; startConnect and uploadMeter use getString
     * for their configuration keys.
     */
    override fun init(context: Context) {
        resourceService.init(context)
    }

    override fun getString(res: Int): String {
        return resourceService.getString(res)
    }

    override fun getDrawable(res: Int): Drawable {
        return resourceService.getDrawable(res)
    }

    override fun getColor(res: Int): Int {
        return resourceService.getColor(res)
    }

    /**
     * Meter data calls are forwarded to meterDataSource; saveMeterInfoByCallback, checkMeterExist
     * and getAllMeterSerial back saveMeterToDB and checkAccountClean.
     */
    override fun saveMeterInfo(meterInfo: MeterInfo, classTag: String) {
        meterDataSource.saveMeterInfo(meterInfo, classTag)
    }

    override fun saveTriggerTimeWithMeterInfo(meterInfo: MeterInfo, tag: String) {
        meterDataSource.saveTriggerTimeWithMeterInfo(meterInfo, tag)
    }

    override fun saveMeterInfoByCallback(meterInfo: MeterInfo, classTag: String, done: () -> Unit) {
        meterDataSource.saveMeterInfoByCallback(meterInfo, classTag, done)
    }

    override fun checkMeterExist(
        meterInfo: MeterInfo,
        exist: (Boolean) -> Unit
    ) {
        meterDataSource.checkMeterExist(meterInfo, exist)
    }

    override fun getAllMeterSerial(meterList: (List<MeterInfo>) -> Unit) {
        meterDataSource.getAllMeterSerial(meterList)
    }

    override fun queryMeterInfoNotSync(meterList: (List<MeterInfo>) -> Unit) {
        meterDataSource.queryMeterInfoNotSync(meterList)
    }

    override fun getMeterInfo(serial: String, meter: (MeterInfo) -> Unit) {
        meterDataSource.getMeterInfo(serial, meter)
    }

    /**
     * Used by saveTenErrorAndBatterVoltage to store the battery reading.
     */
    override fun saveMeterBattery(meterBatteryEntity: MeterBatteryEntity) {
        meterBatteryDataSource.saveMeterBattery(meterBatteryEntity)
    }

    /**
     * Database-manager calls are forwarded to databaseManager; of these, only queryAllHealthData
     * and the follower and HbA1c data sources are used here, by the account-data check chain.
     */
    override fun queryAllUnreadCount(callback: IDatabaseManager.QueryAllUnreadCountCallback) {
        databaseManager.queryAllUnreadCount(callback)
    }

    override fun insertConfigurations(
        callback: IDatabaseManager.InsertConfigurationsCallback,
        vararg configs: Configuration
    ) {
        // The spread operator passes the vararg array on as separate arguments, matching the
        // callee's vararg parameter.
        databaseManager.insertConfigurations(callback, *configs)
    }

    override fun updateConfigurations(
        callback: IDatabaseManager.UpdateConfigurationsCallback,
        vararg configs: Configuration
    ) {
        databaseManager.updateConfigurations(callback, *configs)
    }

    override fun insertConfiguration(config: Configuration) {
        databaseManager.insertConfiguration(config)
    }

    override fun updateConfiguration(config: Configuration) {
        databaseManager.updateConfiguration(config)
    }

    override fun queryConfigBySectionAndName(
        section: String,
        name: String,
        callback: IDatabaseManager.GetConfigurationCallback
    ) {
        databaseManager.queryConfigBySectionAndName(section, name, callback)
    }

    override fun queryConfigBySection(
        section: String,
        callback: IDatabaseManager.GetConfigurationsCallback
    ) {
        databaseManager.queryConfigBySection(section, callback)
    }

    override fun queryAllGlucoseArticleRule(callback: IDatabaseManager.QueryAllGlucoseArticleRuleCallback) {
        databaseManager.queryAllGlucoseArticleRule(callback)
    }

    override fun queryGlucoseArticleRuleMessageIsNotSync(callback: IDatabaseManager.QueryGlucoseArticleRuleMessageIsNotSync) {
        databaseManager.queryGlucoseArticleRuleMessageIsNotSync(callback)
    }

    override fun queryGlucoseArticleRulePushServerIsPushSuccessful(
        todayDate: String,
        callback: IDatabaseManager.QueryGlucoseArticleRulePushServerIsPushSuccessful
    ) {
        databaseManager.queryGlucoseArticleRulePushServerIsPushSuccessful(
            todayDate,
            callback
        )
    }

    override fun queryDeleteAccountPost(callback: IDatabaseManager.QueryDeleteAccountCallback) {
        databaseManager.queryDeleteAccountPost(callback)
    }

    override fun queryNewestSystemPost(callback: IDatabaseManager.QuerySystemPostCallback) {
        databaseManager.queryNewestSystemPost(callback)
    }

    /**
     * Called by checkHealthDataClean with a lambda as the callback.
     */
    override fun queryAllHealthData(callback: IDatabaseManager.QueryAllHealthDataCallback) {
        databaseManager.queryAllHealthData(callback)
    }

    override fun queryGlucoseArticleRule(callback: IDatabaseManager.QueryGlucoseArticleRuleCallback) {
        databaseManager.queryGlucoseArticleRule(callback)
    }

    override fun queryMatterMostTeamByTeamId(teamId: String, callback: IDatabaseManager.GetMatterMostTeamCallback) {
        databaseManager.queryMatterMostTeamByTeamId(teamId, callback)
    }

    /**
     * Used by netMeterBindStatus to run the canNotBind and byOther actions on the UI thread.
     */
    override fun runOnUiThread(block: () -> Unit) {
        appExecutors.runOnUiThread(block)
    }

    override fun runOnIOThread(block: () -> Unit) {
        appExecutors.runOnIOThread(block)
    }

    override fun deleteMatterMostTeam() {
        databaseManager.deleteMatterMostTeam()
    }

    override fun deleteMatterMostMember() {
        databaseManager.deleteMatterMostMember()
    }

    override fun queryMarketingIsNotSync(callback: IDatabaseManager.QueryMarketingListCallback) {
        databaseManager.queryMarketingIsNotSync(callback)
    }

    override fun queryServerInfoAndChannelIdAndTokenByClinicId(clinicId: Int, callback: IDatabaseManager.GetTeamIdAndServerInfoAndChannelIdAndTokenCallback) {
        databaseManager.queryServerInfoAndChannelIdAndTokenByClinicId(clinicId, callback)
    }

    override fun queryMatterMostChannelByConnectionId(connectionUid: Int, callback: IDatabaseManager.GetMatterMostChannelCallback) {
        databaseManager.queryMatterMostChannelByConnectionId(connectionUid, callback)
    }

    override fun deleteRightestCareStickers() {
        databaseManager.deleteRightestCareStickers()
    }

    override fun updateMatterMostTeam(team: MatterMostTeam, callback: IDatabaseManager.OnUpdateMatterMostTeamCallback) {
        databaseManager.updateMatterMostTeam(team, callback)
    }

    override fun insertMarketing(marketing: Marketing, callback: IDatabaseManager.InsertMarketingCallback) {
        databaseManager.insertMarketing(marketing, callback)
    }

    override fun queryMatterMostMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtByTeamIdAndChannelId(teamId: String, channelId: String, recordItemPostId: String, callback: IDatabaseManager.GetMatterMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtCallback) {
        databaseManager.queryMatterMostMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtByTeamIdAndChannelId(teamId, channelId, recordItemPostId, callback)
    }

    override fun queryNewestMarketing(callback: IDatabaseManager.QueryMarketingCallback) {
        databaseManager.queryNewestMarketing(callback)
    }

    override fun queryMarketingWithControlChannelIsNotSync(callback: IDatabaseManager.QueryMarketingWithControlChannelIsNotSyncCallback) {
        databaseManager.queryMarketingWithControlChannelIsNotSync(callback)
    }

    override fun updateMatterMostChannel(matterMostChannel: MatterMostChannel) {
        databaseManager.updateMatterMostChannel(matterMostChannel)
    }

    override fun insertMatterMostChannel(channel: MatterMostChannel) {
        databaseManager.insertMatterMostChannel(channel)
    }

    override fun queryMatterMostTeamAndChannelAndMessageByConnectionUid(connectionUid: Int, callback: IDatabaseManager.GetMatterMostTeamAndChannelCallback) {
        databaseManager.queryMatterMostTeamAndChannelAndMessageByConnectionUid(connectionUid, callback)
    }

    override fun queryMatterMostUserIdAndToken(uid: Long, teamId: String, callback: IDatabaseManager.GetMatterMostUserIdAndTokenCallback) {
        databaseManager.queryMatterMostUserIdAndToken(uid, teamId, callback)
    }

    override fun queryMatterMostTeamAndChannel(connectionsUid: Int, callback: IDatabaseManager.GetMatterMostTeamAndChannelAndTokenCallback) {
        databaseManager.queryMatterMostTeamAndChannel(connectionsUid, callback)
    }

    override fun deleteMarketing() {
        databaseManager.deleteMarketing()
    }

    override fun queryMatterMostNewMemberAndMessageListByChannelIdAndCreateAt(channelId: String, createAt: Long, callback: IDatabaseManager.GetMatterMostMemberAndMessageListCallback) {
        databaseManager.queryMatterMostNewMemberAndMessageListByChannelIdAndCreateAt(channelId, createAt, callback)
    }

    override fun queryMatterMostPreviousMemberAndMessageListByChannelIdAndCreateAt(channelId: String, createAt: Long, callback: IDatabaseManager.GetMatterMostMemberAndMessageListCallback) {
        databaseManager.queryMatterMostPreviousMemberAndMessageListByChannelIdAndCreateAt(channelId, createAt, callback)
    }

    override fun deleteErrorRecord() {
        databaseManager.deleteErrorRecord()
    }

    override fun deleteGlucoseMessageTable() {
        databaseManager.deleteGlucoseMessageTable()
    }

    override fun queryHealthDataByCreateTimeForMinute(createTimeForMinute: String, callback: IDatabaseManager.QueryHealthDataByCreateTimeForMinuteCallback) {
        databaseManager.queryHealthDataByCreateTimeForMinute(createTimeForMinute, callback)
    }

    override fun queryMatterMostNextMemberAndMessageListByChannelIdAndCreateAt(channelId: String, createAt: Long, callback: IDatabaseManager.GetMatterMostMemberAndMessageListCallback) {
        databaseManager.queryMatterMostNextMemberAndMessageListByChannelIdAndCreateAt(channelId, createAt, callback)
    }

    override fun insertGlucoseArticleRule(glucoseArticleRule: List<GlucoseArticleRule>) {
        databaseManager.insertGlucoseArticleRule(glucoseArticleRule)
    }

    override fun insertRightestCareStickers(rightestCareSticker: RightestCareStickers) {
        databaseManager.insertRightestCareStickers(rightestCareSticker)
    }

    override fun updateHealthData(healthData: HealthData, callback: IDatabaseManager.UpdateHealthDataCallback) {
        databaseManager.updateHealthData(healthData, callback)
    }

    override fun queryMatterMostTeamByConnectionUid(connectionUid: Int, callback: IDatabaseManager.GetMatterMostTeamCallback) {
        databaseManager.queryMatterMostTeamByConnectionUid(connectionUid, callback)
    }

    override fun deleteGlucoseArticleRule() {
        databaseManager.deleteGlucoseArticleRule()
    }

    override fun deleteGlucoseArticleRuleMessage() {
        databaseManager.deleteGlucoseArticleRuleMessage()
    }

    override fun deleteGlucoseArticleRulePushServer() {
        databaseManager.deleteGlucoseArticleRulePushServer()
    }

    override fun queryMatterMostHasChatMessage(connUid: String, callback: IDatabaseManager.GetMatterMostHasChatMessageCallback) {
        databaseManager.queryMatterMostHasChatMessage(connUid, callback)
    }

    /**
     * Glucose record calls are forwarded to glucoseRecordDataSource and not used within this
     * class.
     */
    override fun queryTodayGlucoseRecordEntity(
        dateTime: String,
        glucoseList: (List<GlucoseRecordEntity>) -> Unit
    ) {
        glucoseRecordDataSource.queryTodayGlucoseRecordEntity(dateTime, glucoseList)
    }

    override fun getGlucoseClaimStatusUndefined(listEntities: (ArrayList<GlucoseRecordEntity>) -> Unit) {
        glucoseRecordDataSource.getGlucoseClaimStatusUndefined(listEntities)
    }

    override fun getGlucoseClaimWithoutUpload(listEntities: (ArrayList<GlucoseRecordEntity>) -> Unit) {
        glucoseRecordDataSource.getGlucoseClaimWithoutUpload(listEntities)
    }

    override fun setGlucoseClaimStatus(
        listEntities: List<GlucoseRecordEntity>,
        status: String
    ) {
        glucoseRecordDataSource.setGlucoseClaimStatus(listEntities, status)
    }

    override fun getGlucoseClaimStatusUndefinedWithoutUploadByMeterSn(
        listMeterSn: List<String>,
        listEntities: (ArrayList<GlucoseRecordEntity>) -> Unit
    ) {
        glucoseRecordDataSource.getGlucoseClaimStatusUndefinedWithoutUploadByMeterSn(listMeterSn, listEntities)
    }

    override fun getLastGlucose(entity: (GlucoseRecordEntity) -> Unit) {
        glucoseRecordDataSource.getLastGlucose(entity)
    }

    override fun getLatestRuid(
        meterSn: String,
        ruidFromMeter: Int,
        latestRuid: (Long) -> Unit
    ) {
        glucoseRecordDataSource.getLatestRuid(meterSn, ruidFromMeter, latestRuid)
    }

    override fun deleteFollowInviteLink() {
        databaseManager.deleteFollowInviteLink()
    }

    /**
     * Error record calls are forwarded to errorRecordDataSource; save and removeAllData back
     * saveTenErrorAndBatterVoltage.
     */
    override fun queryErrorRecordNotUpload(callback: (List<ErrorRecord>) -> Unit) {
        errorRecordDataSource.queryErrorRecordNotUpload(callback)
    }

    override fun save(errorRecord: ErrorRecord) {
        errorRecordDataSource.save(errorRecord)
    }

    /**
     * Called by saveTenErrorAndBatterVoltage before new errors are saved, and only when the new
     * list is not empty.
     */
    override fun removeAllData() {
        errorRecordDataSource.removeAllData()
    }

    override fun updateByDateTime(errorDataKey: List<String>) {
        errorRecordDataSource.updateByDateTime(errorDataKey)
    }

    override fun queryGlucoseMessageTableWithConnectionUid(connectionsEntities: List<ConnectionsEntity>, rootId: String, callback: IDatabaseManager.GetMatterMostMemberAndMessageListByUidCallback) {
        databaseManager.queryGlucoseMessageTableWithConnectionUid(connectionsEntities, rootId, callback)
    }

    override fun insert(errorRecord: ErrorRecord) {
        errorRecordDataSource.insert(errorRecord)
    }

    override fun deleteErrorCode() {
        databaseManager.deleteErrorCode()
    }

    override fun deleteHealthData() {
        databaseManager.deleteHealthData()
    }

    override fun queryMatterMostTeamAndToken(teamId: String, callback: IDatabaseManager.GetMatterMostTeamAndTokenCallback) {
        databaseManager.queryMatterMostTeamAndToken(teamId, callback)
    }

    override fun deleteNotificationConfig() {
        databaseManager.deleteNotificationConfig()
    }

    override fun deleteGlucoseNotePhoto() {
        databaseManager.deleteGlucoseNotePhoto()
    }

    override fun queryMatterMostMemberChat(channelId: String, profileUid: Long, callback: IDatabaseManager.GetMatterMostMemberChatCallback) {
        databaseManager.queryMatterMostMemberChat(channelId, profileUid, callback)
    }

    override fun deleteGlucoseMessageChannel() {
        databaseManager.deleteGlucoseMessageChannel()
    }

    override fun provideErrorRecordDataSource(): IErrorRecordDataSource {
        return databaseManager.provideErrorRecordDataSource()
    }

    override fun insertHealthDataList(healthDataList: List<HealthData>) {
        databaseManager.insertHealthDataList(healthDataList)
    }

    override fun deleteHbA1cRecord() {
        databaseManager.deleteHbA1cRecord()
    }

    override fun insertMatterMostMessageAndGlucoseMessageTableByList(matterMostMessageList: List<MatterMostMessage>, glucoseMessageTableList: List<GlucoseMessageTable>, callback: IDatabaseManager.InsertMatterMostMessageCallback) {
        databaseManager.insertMatterMostMessageAndGlucoseMessageTableByList(matterMostMessageList, glucoseMessageTableList, callback)
    }

    override fun queryAllUnSyncHealthData(callback: IDatabaseManager.QueryAllUnSyncHealthDataCallback) {
        databaseManager.queryAllUnSyncHealthData(callback)
    }

    override fun updateGlucoseArticleRuleMessage(glucoseArticleRuleMessageList: List<GlucoseArticleRuleMessage>) {
        databaseManager.updateGlucoseArticleRuleMessage(glucoseArticleRuleMessageList)
    }

    override fun deleteHealthData(healthData: HealthData, callback: IDatabaseManager.DeleteHealthDataCallback) {
        databaseManager.deleteHealthData(healthData, callback)
    }

    override fun insertGlucoseArticleRulePushServer(glucoseArticleRulePushServer: GlucoseArticleRulePushServer) {
        databaseManager.insertGlucoseArticleRulePushServer(glucoseArticleRulePushServer)
    }

    override fun queryOldestGlucoseRecordEntity(
        glucoseEntity: (GlucoseRecordEntity) -> Unit
    ) {
        glucoseRecordDataSource.queryOldestGlucoseRecordEntity(glucoseEntity)
    }

    override fun queryGlucoseRecordTotalAndAvgByDays(
        days: Int,
        avgAndTotal: (Float, Int) -> Unit
    ) {
        glucoseRecordDataSource.queryGlucoseRecordTotalAndAvgByDays(days, avgAndTotal)
    }

    override fun queryLastGlucoseRecordEntity(glucoseEntity: (GlucoseRecordEntity) -> Unit) {
        glucoseRecordDataSource.queryLastGlucoseRecordEntity(glucoseEntity)
    }

    override fun querySupportChannelList(isMarketing: Boolean, isArticleRule: Boolean, connectionsEntityArrayList: ArrayList<ConnectionsEntity>, isOpenControlChannel: Boolean, callback: IDatabaseManager.QueryDatabaseBySupportChannelCallback) {
        databaseManager.querySupportChannelList(isMarketing, isArticleRule, connectionsEntityArrayList, isOpenControlChannel, callback)
    }

    override fun updateMarketing(marketingList: List<Marketing>) {
        databaseManager.updateMarketing(marketingList)
    }

    override fun queryGlucoseMessageChannelByResultId(connectionUid: Int, resultId: String, callback: IDatabaseManager.QueryGlucoseMessageChannelByResultIdCallback) {
        databaseManager.queryGlucoseMessageChannelByResultId(connectionUid, resultId, callback)
    }

    override fun insertGlucoseMessageChannel(glucoseMessageChannel: GlucoseMessageChannel, callback: IDatabaseManager.InsertGlucoseMessageChannelCallback) {
        databaseManager.insertGlucoseMessageChannel(glucoseMessageChannel, callback)
    }

    override fun queryTeamIdAndGlucoseMessageChannelByUidAndKey(clinicId: Int, result_key: String, callback: IDatabaseManager.GetTeamIdAndGlucoseMessageChannelCallback) {
        databaseManager.queryTeamIdAndGlucoseMessageChannelByUidAndKey(clinicId, result_key, callback)
    }

    override fun deleteFollow() {
        databaseManager.deleteFollow()
    }

    override fun insertGlucoseArticleRuleMessage(glucoseArticleRuleMessage: GlucoseArticleRuleMessage) {
        databaseManager.insertGlucoseArticleRuleMessage(glucoseArticleRuleMessage)
    }

    override fun queryMatterMostServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(teamId: String, channelId: String, callback: IDatabaseManager.GetServerInfoAndTokenAndNewestPostIdCallback) {
        databaseManager.queryMatterMostServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(teamId, channelId, callback)
    }

    /**
     * Supplies the follower data source used by checkFollowersDataClean.
     */
    override fun provideFollowerDataSource(): IFollowerDataSource {
        return databaseManager.provideFollowerDataSource()
    }

    override fun queryHaveNotSyncList(glucoseList: (List<GlucoseRecordEntity>) -> Unit) {
        glucoseRecordDataSource.queryHaveNotSyncList(glucoseList)
    }

    override fun deleteHealthDataByHealthDataId(healthDataId: Int, healthData: HealthData, callback: IDatabaseManager.DeleteHealthDataAndInsertNewCallback) {
        databaseManager.deleteHealthDataByHealthDataId(healthDataId, healthData, callback)
    }

    override fun insertHealthData(healthData: HealthData, callback: IDatabaseManager.InsertHealthDataCallback) {
        databaseManager.insertHealthData(healthData, callback)
    }

    override fun insertMatterMostMember(member: MatterMostMember) {
        databaseManager.insertMatterMostMember(member)
    }

    override fun queryGlucoseRecordEntityByID(
        glucoseID: Int,
        glucoseEntity: (GlucoseRecordEntity) -> Unit
    ) {
        glucoseRecordDataSource.queryGlucoseRecordEntityByID(glucoseID, glucoseEntity)
    }

    override fun updateGlucoseArticleRulePushServer(glucoseArticleRulePushServer: GlucoseArticleRulePushServer) {
        databaseManager.updateGlucoseArticleRulePushServer(glucoseArticleRulePushServer)
    }

    override fun provideGlucoseNotePhotoDataSource(): IGlucoseNotePhotoDataSource {
        return databaseManager.provideGlucoseNotePhotoDataSource()
    }

    override fun provideNotificationConfigDataSource(): INotificationConfigDataSource {
        return databaseManager.provideNotificationConfigDataSource()
    }

    override fun insertMatterMostTeam(team: MatterMostTeam) {
        databaseManager.insertMatterMostTeam(team)
    }

    override fun provideFollowerLinkDataSource(): IFollowerLinkDataSource {
        return databaseManager.provideFollowerLinkDataSource()
    }

    override fun provideMatterMostChannelDataSource(): IMatterMostChannelDataSource {
        return databaseManager.provideMatterMostChannelDataSource()
    }

    /**
     * Supplies the HbA1c data source used by checkHbA1cRecordClean.
     */
    override fun provideNewHbA1cRecordDataSource(): INewHbA1cRecordDataSource {
        return databaseManager.provideNewHbA1cRecordDataSource()
    }

    /**
     * Goes to errorRecordDataSource, not databaseManager like the deletes around it.
     */
    override fun deleteAll() {
        errorRecordDataSource.deleteAll()
    }

    override fun checkGlucoseExistByGlucoseEntity(
        glucoseEntityFromMeter: GlucoseRecordEntity,
        glucoseExist: (Boolean) -> Unit
    ) {
        glucoseRecordDataSource.checkGlucoseExistByGlucoseEntity(glucoseEntityFromMeter, glucoseExist)
    }

    override fun deleteGlucoseIncomplete() {
        glucoseRecordDataSource.deleteGlucoseIncomplete()
    }

    override fun deleteConfiguration() {
        databaseManager.deleteConfiguration()
    }

    override fun deleteMatterMostChannel() {
        databaseManager.deleteMatterMostChannel()
    }

    override fun deleteMatterMostMessage() {
        databaseManager.deleteMatterMostMessage()
    }

    override fun insertMatterMostMessageAndGlucoseMessageTable(matterMostMessage: MatterMostMessage, glucoseMessageTable: GlucoseMessageTable, callback: IDatabaseManager.InsertMatterMostMessageCallback) {
        databaseManager.insertMatterMostMessageAndGlucoseMessageTable(matterMostMessage, glucoseMessageTable, callback)
    }

    /**
     * Connection calls are forwarded to connectionDataSource.
     */
    override fun deleteConnectionEntityByID(clinicUid: Int, success: (Boolean) -> Unit) {
        connectionDataSource.deleteConnectionEntityByID(clinicUid, success)
    }

    override fun updateRemoveRelationConnectionStatusByUid(clinicUid: Int, success: (Boolean) -> Unit) {
        connectionDataSource.updateRemoveRelationConnectionStatusByUid(clinicUid, success)
    }

    override fun getAuthorizedAndEnableMM(connectList: (List<ConnectionsEntity>) -> Unit) {
        connectionDataSource.getAuthorizedAndEnableMM(connectList)
    }

    override fun queryConnectionByUid(clinicUid: Int, entity: (ConnectionsEntity) -> Unit) {
        connectionDataSource.queryConnectionByUid(clinicUid, entity)
    }

    /**
     * Called first by checkAccountClean; a count other than 0 stops the chain with the not-clean
     * dialog.
     */
    override fun getAuthorizedNum(connectNum: (Int) -> Unit) {
        connectionDataSource.getAuthorizedNum(connectNum)
    }
}
