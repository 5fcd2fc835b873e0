/*
 * Runs a blood-pressure-monitor screen. The user starts a scan, and the first device whose name
 * equals bpmName is connected through the presenter. Readings and log lines from the BLE manager
 * are then shown on screen. The activity is both the view the presenter drives and the listener
 * for the scanner and the BLE manager, so all of their callbacks arrive here. Exactly one of the
 * three buttons is visible at a time, showing the idle, scanning or connected state.
 */
package com.belmerix.ui.module.bpm

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.R
import com.belmerix.ble.bpm.microlife.MicrolifeBleManager
import com.belmerix.ble.bpm.microlife.MicrolifeBleManagerListener
import com.belmerix.ble.scan.BluetoothScanListener
import com.belmerix.ble.scan.BluetoothScanner
import com.belmerix.ble.scan.ScanError
import com.belmerix.databinding.ActivityBpmBinding
import com.belmerix.ui.adapter.BPMLogAdapter
import com.belmerix.utils.showWithScreenWidth

class BPMActivity : AppCompatActivity(), View.OnClickListener, BPMContract.View,
    MicrolifeBleManagerListener, BluetoothScanListener {
    private val TAG = "BPMActivity"

    private lateinit var bpmPresenter: BPMContract.Presenter
    private lateinit var bpmLogAdapter: BPMLogAdapter
    private lateinit var binding: ActivityBpmBinding

    /**
     * Compared by exact equality with each scanned device's name, so a device that reports no name
     * never matches.
     */
    private val bpmName = "PALS-101"

    /** Set once a connection was started; before that the BLE manager has no GATT to disconnect. */
    private var hasConnected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBpmBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initParam()
        initView()
    }

    override fun onDestroy() {
        // Scanning is always stopped, which also makes the presenter switch the view back to the
        // scan button.
        bpmPresenter.stopScan()
        if (hasConnected) bpmPresenter.disconnect()
        super.onDestroy()
    }

    private fun initParam() {
        bpmPresenter = BPMPresenter(
            this,
            MicrolifeBleManager(this, this),
            BluetoothScanner.getInstance(this, this)
        )
        bpmLogAdapter = BPMLogAdapter()
    }

    private fun initView() {
        binding.bpmRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.bpmRecyclerView.adapter = bpmLogAdapter

        binding.btnStartScan.setOnClickListener(this)
        binding.btnStopScan.setOnClickListener(this)
        binding.btnDisconnect.setOnClickListener(this)
    }

    override fun showMessage(message: String) {
        Log.d(TAG, "showMessage: $message")

        val builder = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK") { _, _ -> }
        builder.showWithScreenWidth(this)
    }

    override fun showScan() {
        resetButton()
        binding.btnStartScan.visibility = View.VISIBLE
    }

    override fun showStopScan() {
        resetButton()
        binding.btnStopScan.visibility = View.VISIBLE
        // showStopScan runs at the start of every scan, so each scan session begins with an empty
        // log list.
        bpmLogAdapter.clearAll()
    }

    override fun showDisconnect() {
        resetButton()
        binding.btnDisconnect.visibility = View.VISIBLE
    }

    /**
     * Hides all three buttons, so each show method afterwards leaves exactly one of them visible.
     */
    private fun resetButton() {
        binding.btnStartScan.visibility = View.GONE
        binding.btnStopScan.visibility = View.GONE
        binding.btnDisconnect.visibility = View.GONE
    }

    override fun onLogged(log: String) {
        // runOnUiThread runs the block at once on the main thread or posts it there otherwise, so
        // the manager can report from any thread.
        runOnUiThread {
            bpmLogAdapter.add(log)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnStartScan -> {
                bpmPresenter.startScan()
                // Old readings are cleared so a previous measurement does not stay visible during
                // the new scan.
                binding.textSys.text = ""
                binding.textDia.text = ""
                binding.textHr.text = ""
            }

            R.id.btnStopScan -> {
                bpmPresenter.stopScan()
            }

            R.id.btnDisconnect -> {
                bpmPresenter.disconnect()
            }
        }
    }

    override fun onBonded(device: BluetoothDevice) {
    }

    override fun onBondingRequired(device: BluetoothDevice) {
    }

    override fun onPairingRequestReceived(device: BluetoothDevice, variant: Int) {
    }

    override fun onGetBpmData(sbp: Int, dbp: Int, heartRate: Int) {
        // Each reading replaces the previous one and stays until the next start-scan click clears
        // it.
        runOnUiThread {
            binding.textSys.text = "收縮壓 : $sbp"
            binding.textDia.text = "舒張壓 : $dbp"
            binding.textHr.text = "心跳 : $heartRate"
        }
    }

    override fun onConnected() {
        runOnUiThread {
            showDisconnect()
        }
    }

    override fun onDisconnected(errorMsg: String) {
        runOnUiThread {
            // An empty message means a plain disconnect: no dialog is shown, and the view only
            // returns to the scan button.
            if (errorMsg.isNotEmpty())
                showMessage(errorMsg)
            showScan()
        }
    }

    override fun onScanResult(bluetoothDevice: BluetoothDevice) {
        // Stopping the scan first shows the scan button, and onConnected later replaces it with
        // the disconnect button. hasConnected is set before connect, so onDestroy disconnects even
        // if the connection never completes.
        if (bpmName == bluetoothDevice.name) {
            bpmPresenter.stopScan()
            hasConnected = true
            bpmPresenter.connect(bluetoothDevice)
        }
    }

    override fun onScanOccurError(error: ScanError) {
        Log.d(TAG, "onScanOccurError: $error")
        // Posted: the scanner reports these from inside startScan, before the presenter switches
        // to the stop-scan state, which would otherwise hide the scan button again.
        binding.root.post {
            showMessage("Scan error: $error")
            showScan()
        }
    }
}
