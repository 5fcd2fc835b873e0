/*
 * Hosts a screen that scans over Bluetooth for one glucose meter, picked by its advertised name.
 * It connects in either a pair or a sync flow and logs what the meter reports. The activity builds
 * a presenter around a BluetoothScanner and a MyLifeBleManager, and both call back into the
 * activity itself. Taps go out through the presenter, and scan and BLE events come back as
 * listener callbacks. The isScanning and isConnected flags track what has been started, so
 * stopScan and disconnect only reach the presenter when something is running.
 */
package com.belmerix.ui.module.myLife

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RadioGroup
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
import com.belmerix.databinding.ActivityMylifeBinding
import com.belmerix.ui.module.base.BaseActivity

class MyLifeActivity : BaseActivity(), MyLifeContract.View, View.OnClickListener, BluetoothScanListener, BGMBleManagerListener, RadioGroup.OnCheckedChangeListener {

    private lateinit var binding: ActivityMylifeBinding
    private lateinit var presenter: MyLifeContract.Presenter
    /**
     * True from the moment a connection is requested until onDisconnected or disconnect() clears
     * it; decides whether disconnect() is forwarded.
     */
    private var isConnected = false
    /**
     * Set before the presenter starts scanning and cleared on stop or on a scan error, so repeated
     * taps don't start a second scan.
     */
    private var isScanning = false
    /**
     * Flow handed to the next connection; stays PAIR until the radio group reports a different
     * choice.
     */
    private var bgmFlow: BGMFLow = BGMFLow.PAIR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMylifeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam runs before initView so the lateinit presenter exists before any click
        // listener can fire.
        initParam()
        initView()
    }

    override fun initParam() {
        val scanner = BluetoothScanner.getInstance(this, this)
        // The explicit cast passes this activity in its BGMBleManagerListener role as the
        // manager's callback target.
        val bleManager = MyLifeBleManager(this, this as BGMBleManagerListener)
        presenter = MyLifePresenter(this, scanner, bleManager)
    }

    override fun initView() {
        binding.radioGroupMyLifeFlowOption.setOnCheckedChangeListener(this)
        binding.btnMyLifeScan.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Clears any scan or connection left over before the screen shows; each call only resets
        // its flag when nothing is running.
        stopScan()
        disconnect()
    }

    override fun onDestroy() {
        // Releases the scan and the connection before the activity is torn down.
        stopScan()
        disconnect()
        super.onDestroy()
    }

    private fun startScan() {
        // A tap while a scan is running returns here instead of starting another.
        if (isScanning) {
            return
        }
        isScanning = true
        presenter.startScan()
    }

    private fun stopScan() {
        if (isScanning) {
            presenter.stopScan()
        }
        // Reset even when no scan was running, so the flag always ends false.
        isScanning = false
    }

    private fun disconnect() {
        if (isConnected) {
            presenter.disconnect()
        }
        // Reset unconditionally, so the flag always ends false whether or not the presenter was
        // called.
        isConnected = false
    }

    override fun onClick(v: View?) {
        // Only the scan button registers this listener, so any click here starts a scan.
        startScan()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Ids other than the two radio buttons leave bgmFlow unchanged.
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

    override fun onScanResult(bluetoothDevice: BluetoothDevice) {
        val deviceName: String? = bluetoothDevice.name
        Log.d(TAG, "onScanResult: $deviceName")
        // Matches on the advertised name only; a device without a name gives null and never
        // matches. On the first match the scan stops, then it connects with the flow chosen at
        // that moment and a 24-hour display.
        if (deviceName == "UnioNeva_2421") {
            stopScan()
            val parameters = BGMBleParameters(
                bgmFlow = bgmFlow,
                bgmHoursDisplay = BGMHoursDisplay._24
            )
            isConnected = true
            presenter.connect(parameters, bluetoothDevice)
        }
    }

    override fun onScanOccurError(error: ScanError) {
        Log.d(TAG, "onScanOccurError: $error")
        // Only the flag is cleared and the presenter is not called, so the next tap can start a
        // fresh scan.
        isScanning = false
    }

    override fun onConnected() {
        // Also set when a connection is requested, so disconnect() is forwarded for a pending
        // connection too.
        isConnected = true
    }

    override fun onBondingRequired(device: BluetoothDevice) {
        Log.d(TAG, "onBondingRequired: ")
    }

    override fun onPairingRequestReceived(device: BluetoothDevice, variant: Int) {
        Log.d(TAG, "onPairingRequestReceived: ")
    }

    override fun onBonded(device: BluetoothDevice) {
        Log.d(TAG, "onBonded: ")
    }

    override fun onDisconnected(errorMsg: String) {
        Log.d(TAG, "onDisconnected: ")
        // Cleared so a later disconnect() is not forwarded for a link that is already gone.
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
        Log.d(TAG, "onGetTransTotal: $transTotal")
    }

    override fun onGetGlucoseRecord(record: MyLifeGlucoseRecord) {
        Log.d(TAG, "onGetGlucoseRecord: $record")
    }

    companion object {
        private const val TAG = "MyLifeActivity"
    }

}
