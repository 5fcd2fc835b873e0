/*
 * Shows a screen that scans for one Bluetooth device by exact name and connects to it, and logs
 * what the connection reports. A radio group picks the flow (pair or sync), and the scan button
 * starts the scan. When a scan result has the matching name, the scan stops and the presenter
 * connects with the chosen flow. Two local flags track whether a scan or a connection is active.
 * Stop and disconnect requests reach the presenter only while the matching flag is set. Scanner
 * and connection callbacks come back to this activity, which acts as both listeners.
 */
package com.belmerix.ui.module.my_life

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import com.belmerix.R
import com.belmerix.ble.bgm.BGMBleManagerListener
import com.belmerix.ble.bgm.BGMBleParameters
import com.belmerix.ble.bgm.common.BGMFLow
import com.belmerix.ble.bgm.common.BGMHoursDisplay
import com.belmerix.ble.bgm.mylife.MyLifeBleManager
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord
import com.belmerix.ble.scan.BluetoothScanListener
import com.belmerix.ble.scan.BluetoothScanner
import com.belmerix.ble.scan.ScanError
import com.belmerix.ui.module.base.BaseActivity

class MyLifeActivity : BaseActivity(), MyLifeContract.View, View.OnClickListener,
        BluetoothScanListener, BGMBleManagerListener, RadioGroup.OnCheckedChangeListener {

    companion object {
        private val TAG = MyLifeActivity::class.java.simpleName
    }

    private lateinit var presenter: MyLifeContract.Presenter
    /**
     * Set when a scan is requested and cleared by stopScan or a scan error, so a second click
     * while scanning does not start another scan.
     */
    private var isScanning = false
    /**
     * Set only by onConnected and cleared by disconnect or onDisconnected; disconnect calls the
     * presenter only while this is true.
     */
    private var isConnected = false

    /**
     * Starts as PAIR, changes with the radio group, and is read only when a device matches, so the
     * choice at match time is what gets used.
     */
    private var bgmFlow: BGMFLow = BGMFLow.PAIR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mylife)
        // The presenter is lateinit, so initParam must run before any listener set up in initView
        // can reach it.
        initParam()
        initView()
    }

    override fun initParam() {
        val scanner = BluetoothScanner.getInstance(this, this)
        val bleManager = MyLifeBleManager(this, this)
        presenter = MyLifePresenter(this, scanner, bleManager)
    }

    override fun initView() {
        val radioGroup: RadioGroup = findViewById(R.id.radioGroupMyLifeFlowOption)
        radioGroup.setOnCheckedChangeListener(this)
        val btnMyLifeScan: AppCompatButton = findViewById(R.id.btnMyLifeScan)
        btnMyLifeScan.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Each return to the foreground starts idle: any scan or connection left over is ended,
        // and the user must press scan again.
        stopScan()
        disconnect()
    }

    override fun onDestroy() {
        // Releases the scan and connection before the base class tears the activity down.
        stopScan()
        disconnect()
        super.onDestroy()
    }

    private fun startScan() {
        if (!isScanning) {
            isScanning = true
            presenter.startScan()
        }
    }

    private fun stopScan() {
        if (isScanning) {
            presenter.stopScan()
        }
        // Cleared whether or not a scan was active, so the flag is always false afterwards.
        isScanning = false
    }

    private fun disconnect() {
        if (isConnected) {
            presenter.disconnect()
        }
        isConnected = false
    }

    override fun onClick(view: View?) {
        // The scan button is the only view that registers this listener, so the view argument is
        // not checked.
        startScan()
    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        // Any other checked id leaves bgmFlow unchanged.
        when (checkedId) {
            R.id.radioBtnMyLifePair -> {
                Log.d(TAG, "onCheckedChanged: Pair")
                bgmFlow = BGMFLow.PAIR
            }
            R.id.radioBtnMyLifeSync -> {
                Log.d(TAG, "onCheckedChanged: Sync")
                bgmFlow = BGMFLow.SYNC
            }
        }
    }

    /**
     * Bluetooth Scan
     */
    override fun onScanResult(bluetoothDevice: BluetoothDevice) {
        // The device name can be null, which never equals the target name, so unnamed devices are
        // only logged.
        val name = bluetoothDevice.name
        Log.d(TAG, "onScanResult: $name")
        // Only an exact name match triggers a connection. The scan is stopped first, which clears
        // isScanning so a later click can scan again.
        if (name == "UnioNeva_2421") {
            stopScan()
            // Passes the flow chosen at this moment, with a 24-hour display setting.
            val parameters = BGMBleParameters(flow = bgmFlow, hoursDisplay = BGMHoursDisplay._24)
            presenter.connect(parameters, bluetoothDevice)
        }
    }

    override fun onScanOccurError(error: ScanError) {
        Log.d(TAG, "onScanOccurError: $error")
        // Clearing the flag lets the next button press start a new scan.
        isScanning = false
    }

    /**
     * BGM BLE
     */
    override fun onConnected() {
        isConnected = true
    }

    /**
     * The bonding and pairing callbacks only log; no action is taken on them here.
     */
    override fun onBondingRequired(device: BluetoothDevice?) {
        Log.d(TAG, "onBondingRequired: ")
    }

    override fun onPairingRequestReceived(device: BluetoothDevice?, variant: Int) {
        Log.d(TAG, "onPairingRequestReceived: ")
    }

    override fun onBonded(device: BluetoothDevice?) {
        Log.d(TAG, "onBonded: ")
    }

    override fun onDisconnected(errorMsg: String) {
        Log.d(TAG, "onDisconnected: ")
        // After a device-side disconnect, a later disconnect() will not call the presenter again.
        isConnected = false
    }

    override fun onLogged(log: String) {
        Log.d(TAG, "onLogged: $log")
    }

    override fun onGetModelName(modelName: String) {
        Log.d(TAG, "onGetModelName: $modelName")
    }

    override fun onGetFirmwareVersion(firmwareVersion: String) {
        Log.d(TAG, "onGetFirmwareVersion: $firmwareVersion")
    }

    override fun onMeterSyncFinish() {
        TODO("Not yet implemented")
    }

    override fun onGetTransTotal(transTotal: Int) {
        // Logs the total count reported by the device.
        Log.d(TAG, "onGetTransTotal: $transTotal")
    }

    override fun onGetGlucoseRecord(record: MyLifeGlucoseRecord) {
        Log.d(TAG, "onGetGlucoseRecord: $record")
    }

}
