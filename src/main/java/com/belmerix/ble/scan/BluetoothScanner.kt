/*
 * Wraps the platform BLE scanner in one object per process. startScan checks in turn that
 * Bluetooth is on, that fine location permission is granted and that the GPS provider is enabled.
 * The first check that fails goes to the listener as a ScanError, and the call returns without
 * scanning. Once every check passes, it starts a balanced-mode scan, filtered by a service UUID
 * when one is given. The shared callback passes only devices with a non-empty name to whichever
 * listener is current. The isScanning flag links startScan and stopScan, so a second start or a
 * stop with no scan running does nothing.
 */
package com.belmerix.ble.scan

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.ParcelUuid
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.UUID

class BluetoothScanner private constructor(
    private val context: Context,
    private var listener: BluetoothScanListener
) {
    private val bluetoothAdapter: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Assigned only in startScan. stopScan reads it only while isScanning is true, so it is never
     * read before it is set.
     */
    private lateinit var bluetoothLeScanner: BluetoothLeScanner
    private var scanCallback: ScanCallback
    private var isScanning: Boolean = false

    companion object {
        @Volatile
        private var instance: BluetoothScanner? = null
        private const val TAG = "BluetoothScanner"
        /**
         * Process-wide singleton: the context from the first call is kept; scan results go to the
         * listener of the latest call, the screen that asked last.
         */
        fun getInstance(context: Context, listener: BluetoothScanListener) =
            (instance ?: synchronized(this) {
                instance ?: BluetoothScanner(context, listener).also { instance = it }
            }).also { it.listener = listener }
    }

    init {
        // Built once and reused, because stopScan must get the same callback instance that
        // startScan registered.
        scanCallback = object : ScanCallback() {
            @SuppressLint("MissingPermission")
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                result.device.apply {
                    @Suppress("SENSELESS_COMPARISON")
                    if ((name != null) && name.isNotEmpty()) {
                        // Reads the current listener field, so a later getInstance call sends
                        // results to the new listener.
                        listener.onScanResult(this)
                    }
                }
            }

            // A failure is only logged: the listener gets no ScanError, and isScanning keeps its
            // value.
            override fun onScanFailed(errorCode: Int) {
                Log.d(TAG, "onScanFailed: $errorCode")
            }
        }
    }

    @JvmOverloads
    fun startScan(serviceUuid: String? = null) {
        if (bluetoothAdapter == null) {
            listener.onScanOccurError(ScanError.DEVICE_NOT_SUPPORT_BLUETOOTH)
            return
        }
        // The checks run in a fixed order and only the first one that fails is reported, so each
        // call yields at most one error.
        if (isBluetoothNotOpen()) {
            listener.onScanOccurError(ScanError.CHECK_BLUETOOTH_STATUS)
            return
        }
        if (isPermissionNotGranted()) {
            listener.onScanOccurError(ScanError.CHECK_LOCATION_PERMISSION)
            return
        }
        if (isGPSNotOpen()) {
            listener.onScanOccurError(ScanError.CHECK_GPS_STATUS)
            return
        }
        // While a scan is running, a repeat call does nothing, and the first call's UUID filter
        // stays in force.
        if (isScanning) return

        isScanning = true
        bluetoothLeScanner = bluetoothAdapter.adapter.bluetoothLeScanner

        // With no UUID the filter has no criteria and matches every advertisement. A string that
        // is not a valid UUID makes UUID.fromString throw IllegalArgumentException.
        val scanFilter = ScanFilter.Builder().apply {
            serviceUuid?.let { this.setServiceUuid(ParcelUuid(UUID.fromString(it))) }
        }.build()
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .build()

        bluetoothLeScanner.startScan(listOf(scanFilter), scanSettings, scanCallback)
    }

    private fun isBluetoothNotOpen(): Boolean = !bluetoothAdapter.adapter.isEnabled
    /**
     * Only ACCESS_FINE_LOCATION is checked; coarse permission alone counts as not granted.
     */
    private fun isPermissionNotGranted(): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED

    /**
     * Only the GPS provider counts, so network location being on does not pass this check.
     */
    private fun isGPSNotOpen(): Boolean =
        !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)


    fun stopScan() {
        if (isScanning) {
            isScanning = false
            bluetoothLeScanner.stopScan(scanCallback)
        }
    }
}
