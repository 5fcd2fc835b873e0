/*
 * Manages one Bluetooth LE GATT connection, and subclasses fill in the protocol through the
 * abstract hooks. connect opens the link and registers bond and pairing receivers. When the link
 * comes up, a worker thread is created for writes and response timeouts, and service discovery
 * starts, delayed if the device is not yet bonded. writeValue posts writes to that thread and
 * retries writes the stack rejects. After an accepted write it can arm a 2-second response timer,
 * which calls retryBlock and disconnects after three timeouts. connect must come before any other
 * call, and writeValue must wait for STATE_CONNECTED, because the lateinit fields are only set
 * there.
 */
package com.belmerix.ble.base

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import androidx.core.content.ContextCompat

import com.belmerix.ble.extension.toHexString
import com.belmerix.ble.utils.PairUtil

import java.util.Timer
import java.util.UUID

import kotlin.concurrent.timerTask

/**
 * The listener receives every log line on the main thread, plus bonding and pairing events for the
 * connected device.
 */
abstract class BleManager(private val context: Context, private val listener: BleManagerListener) {

    /**
     * Open so subclasses can give their own Logcat tag.
     */
    protected open var TAG = "BleManager"

    /**
     * Set by connect; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var bluetoothDevice: BluetoothDevice
    private lateinit var bluetoothGatt: BluetoothGatt

    /** Handler */
    private var handlerThread: HandlerThread? = null
    /**
     * writeHandler and retryHandler share the looper of handlerThread, so delayed writes and
     * response timeouts run one at a time on the same thread.
     */
    private lateinit var writeHandler: Handler
    /**
     * Stays null until the first connection, so log lines written before that only reach Logcat,
     * not the listener.
     */
    protected var mainLooperHandler: Handler? = null
    private lateinit var retryHandler: Handler
    /**
     * The pending response timeout; non-null only while a timer is armed.
     */
    private var retryRunnable: Runnable? = null

    /** Write */
    private var writeRetryCount = 0

    /** Receive */
    private var retryCount = 0
    /**
     * Cleared at each write and set when a complete package arrives; the timeout checks it to
     * decide whether a response came.
     */
    private var isReceived = false
    /**
     * Called with the timeout count (1 to 3); when null, timeouts only count towards the
     * disconnect.
     */
    protected open var retryBlock: ((Int) -> Unit)? = null

    private val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    /**
     * Holds the reason passed to the last disconnect call, empty when none was given; protected so
     * subclasses can read it after disconnection.
     */
    protected var errorMsg: String = ""

    /**
     * autoConnect is false, so this is a direct connection attempt. The receivers registered here
     * are only unregistered on STATE_DISCONNECTED.
     */
    fun connect(device: BluetoothDevice) {
        bluetoothDevice = device
        bluetoothGatt = bluetoothDevice.connectGatt(context, false, initGattCallback())

        // register broadcast
        ContextCompat.registerReceiver(context, bondingBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED), ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS)
        // Both receivers compare the device address and ignore events for any other device.
        ContextCompat.registerReceiver(context, pairingRequestBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST), ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS)
    }

    /**
     * Only requests the disconnect; handler cleanup, closing and unregistering happen later in the
     * STATE_DISCONNECTED callback.
     */
    fun disconnect(errorMsg: String = "") {
        this.errorMsg = errorMsg
        log(
            """
            |Disconnect from App.
            |Error Msg: $errorMsg
            """.trimMargin()
        )
        bluetoothGatt.disconnect()
    }

    /**
     * Enables notifications on the local side, then writes the Client Characteristic Configuration
     * descriptor so the peripheral starts sending. The characteristic must carry that descriptor.
     */
    protected fun notifyCharacteristic(characteristic: BluetoothGattCharacteristic) {
        log("Subscribe ${characteristic.uuid}")
        bluetoothGatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID)
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        writeDescriptor(descriptor)
    }

    /**
     * Same as notifyCharacteristic, but writes the indication value, so the peripheral sends
     * values that must be acknowledged.
     */
    protected fun indicationCharacteristic(characteristic: BluetoothGattCharacteristic) {
        log("Indication ${characteristic.uuid}")
        bluetoothGatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID)
        descriptor.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        writeDescriptor(descriptor)
    }

    /**
     * Receives the boolean returned by writeDescriptor, i.e. whether the write was queued, not the
     * peripheral's answer.
     */
    abstract fun onDescriptorWrite(result: Boolean, value: String)
    private fun writeDescriptor(descriptor: BluetoothGattDescriptor) {
        // Kotlin's when compares arrays with equals, which is identity, so a label appears only
        // when the descriptor still holds the very constant array set by the callers; otherwise
        // the label is empty.
        val descriptorValues = when (descriptor.value) {
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE -> "ENABLE_NOTIFICATION"
            BluetoothGattDescriptor.ENABLE_INDICATION_VALUE -> "ENABLE_INDICATION"
            BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE -> "DISABLE_NOTIFICATION_OR_INDICATION"
            else -> ""
        }
        val characteristic = descriptor.characteristic
        val writeType = characteristic.writeType
        // The characteristic's own write type is saved and restored around the descriptor write,
        // so later characteristic writes keep their type.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        val status = bluetoothGatt.writeDescriptor(descriptor)
        characteristic.writeType = writeType
        log(
            """
            |Write descriptor
            |To: ${descriptor.characteristic.uuid}
            |Value: $descriptorValues
            |Status: $status
            """.trimMargin()
        )
        onDescriptorWrite(status, descriptorValues)
    }

    /**
     * Runs on the worker thread after delayTime. When the stack rejects a write it is re-posted
     * with the same delay. writeRetryCount is reset only when a connection is established, so
     * rejections add up across all writes of one connection. Starting from 0, a write is tried up
     * to four times before the link is dropped.
     */
    protected fun writeValue(characteristic: BluetoothGattCharacteristic, value: ArrayList<Byte>, delayTime: Long) {
        writeHandler.postDelayed({
            // Cleared before sending, so the response timer only sees packages that arrive after
            // this write.
            isReceived = false
            characteristic.value = value.toByteArray()
            val status = bluetoothGatt.writeCharacteristic(characteristic)
            log(
                """
                        |Write characteristic
                        |To: ${characteristic.uuid}
                        |Hex: ${characteristic.value.toHexString()}
                        |Status: $status
                """.trimMargin()
            )

            if (!status) {
                if (writeRetryCount >= 3) {
                    log("Retry over 3 times, disconnect.")
                    disconnect("Retry over 3 times, disconnect.")
                } else {
                    writeRetryCount++
                    log(
                        """
                            |Retry $writeRetryCount time(s)
                            |Hex: ${value.toHexString()}
                    """.trimMargin()
                    )
                    writeValue(characteristic, value, delayTime)
                }
            } else {
                // The timer is armed before the subclass hears of the write, so it already covers
                // any response the subclass triggers.
                if (isNeedStartRetryTimer()) startRetryTimer()
                onCharacteristicWrite(characteristic, status)
            }

        }, delayTime)
    }

    abstract fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, result: Boolean)

    /**
     * Cancels any armed timeout first, so at most one is pending; the new one fires after 2000 ms.
     */
    protected fun startRetryTimer() {
        if (retryRunnable != null) stopRetryTimer()
        val runnable = initRetryRunnable()
        retryRunnable = runnable.also { action ->
            if (action != null) {
                log("StartRetryTimer")
                retryHandler.postDelayed(action, 2000)
            }
        }
    }

    /**
     * Also clears the field when nothing is armed, so a later startRetryTimer starts clean.
     */
    protected fun stopRetryTimer() {
        retryRunnable?.let {
            log("StopRetryTimer")
            retryHandler?.removeCallbacks(it)
        }
        retryRunnable = null
    }

    abstract fun isNeedStartRetryTimer(): Boolean

    /**
     * The runnable clears retryRunnable first because it has already run and needs no removal. It
     * does nothing if a complete package arrived or the link is going down. Otherwise retryCount
     * goes 0→1→2→3, calling retryBlock each time, and a fourth timeout with retryCount at 3
     * disconnects. It does not re-arm itself; only another accepted write can start a new timer.
     */
    private fun initRetryRunnable(): Runnable? {
        return Runnable {
            retryRunnable = null
            // check Data
            if (isReceived) return@Runnable
            // check connect state
            if (bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_DISCONNECTING || bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_DISCONNECTED) {
                // do nothing
            } else {
                if (retryCount >= 3) {
                    log("Retry over 3 times, disconnect.")
                    disconnect("Retry over 3 times, disconnect.");
                } else {
                    retryCount++
                    retryBlock?.invoke(retryCount)
                }
            }

        }
    }

    /**
     * A new callback object is built for each connect call.
     */
    private fun initGattCallback() = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // Both counters restart at zero for each new connection.
                    retryCount = 0
                    writeRetryCount = 0
                    // Thread
                    val handlerThread = HandlerThread("BleManager").apply {
                        start()
                        writeHandler = Handler(looper)
                        retryHandler = Handler(looper)
                    }
                    this@BleManager.handlerThread = handlerThread
                    // MainThread
                    this@BleManager.mainLooperHandler = Handler(context.getMainLooper())
                    log(
                        """
                            |Connected Device: ${bluetoothDevice.name}
                            |Connected to GATT server.
                            """.trimMargin()
                    )
                    onConnectionConnected()

                    // Service discovery is delayed unless the device is already bonded
                    val delayMilliseconds = if (gatt.device.bondState == BluetoothDevice.BOND_BONDED) 0L else 1600L
                    if (delayMilliseconds > 0) log("wait($delayMilliseconds)")
                    // One-shot timer: cancelling it inside its own task ends the timer's thread.
                    // If bonding is in progress when it fires, discovery is skipped here, and the
                    // bonding receiver starts it once the state reaches BOND_BONDED.
                    val discoveryTimer = Timer()
                    discoveryTimer.schedule(timerTask {
                        discoveryTimer.cancel()
                        if (gatt.device.bondState == BluetoothDevice.BOND_BONDING) return@timerTask
                        log("Attempting to start service discovery: ${bluetoothGatt.discoverServices()}")
                    }, delayMilliseconds)
                }
                // Pending writes and timeouts are dropped before the thread quits, so nothing runs
                // against the closed GATT object; then the receivers registered by connect are
                // removed.
                BluetoothProfile.STATE_DISCONNECTED -> {
                    if (this@BleManager::writeHandler.isInitialized) writeHandler.removeCallbacksAndMessages(null)
                    if (this@BleManager::retryHandler.isInitialized) retryHandler.removeCallbacksAndMessages(null)
                    handlerThread?.quit()
                    bluetoothGatt.close()
                    log("Disconnected from GATT server.")
                    onConnectionDisconnected()
                    context.unregisterReceiver(bondingBroadcastReceiver)
                    context.unregisterReceiver(pairingRequestBroadcastReceiver)
                }
                else -> {}
            }
        }

        // A failed discovery is only logged; nothing here retries it.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log("Discovered success.")
                this@BleManager.onServicesDiscovered(gatt, status)
            } else {
                Log.w(TAG, "onServicesDiscovered received: $status")
            }
        }

        // Only a value that verifyPackageCompleteness accepts counts as a response. Partial
        // packages are logged but leave the timer running and retryCount unchanged.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            log(
                """
                    |Characteristic Changed
                    |Received package
                    |From: ${characteristic.uuid}
                    |Hex: ${characteristic.value.toHexString()}
                    """.trimMargin()
            )
            if (verifyPackageCompleteness(characteristic)) {
                isReceived = true
                retryCount = 0
                stopRetryTimer()
                this@BleManager.onCharacteristicChanged(characteristic.value)
            }
        }

        // Same response handling as notifications; a read with a non-success status is only logged
        // and leaves the timer running.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {
                    log(
                        """
                            |Characteristic Read
                            |Read package
                            |From: ${characteristic.uuid}
                            |Hex: ${characteristic.value.toHexString()}
                            """.trimMargin()
                    )
                    if (verifyPackageCompleteness(characteristic)) {
                        isReceived = true
                        retryCount = 0
                        stopRetryTimer()
                        this@BleManager.onCharacteristicRead(characteristic.value)
                    }
                }
                else -> {
                    Log.w(TAG, "onCharacteristicRead received: $status")
                }
            }
        }
    }

    abstract fun onServicesDiscovered(gatt: BluetoothGatt, status: Int)

    abstract fun onConnectionConnected()

    abstract fun onConnectionDisconnected()

    /**
     * Decides whether a received value is a full response. Only then is the timeout stopped and
     * the data passed on.
     */
    abstract fun verifyPackageCompleteness(characteristic: BluetoothGattCharacteristic): Boolean

    abstract fun onCharacteristicChanged(rawData: ByteArray)

    abstract fun onCharacteristicRead(rawData: ByteArray)


    /**
     * Writes to Logcat right away and forwards to the listener on the main thread when the main
     * handler exists.
     */
    protected fun log(log: String) {
        Log.d(TAG, "log: $log")
        mainLooperHandler?.post {
            listener.onLogged(log)
        }
    }

    /**********************************************************************************************/
    /********************************** Configuring BLE Events ************************************/
    /**********************************************************************************************/
    private val bondingBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // A missing device extra yields a null address, which never equals the GATT device's
        // address, so such intents are ignored too.
        override fun onReceive(context: Context, intent: Intent) {

            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (device?.address != bluetoothGatt.device.address) return

            val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
            val previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
            log(
                """
                |[Broadcast]
                |Bond state changed for: ${device?.name}
                |new state: ${PairUtil.bondStateToString(bondState)}($bondState)
                |previous: ${PairUtil.bondStateToString(previousBondState)}($previousBondState)
                """.trimMargin()
            )

            // BOND_NONE is ignored. Once bonded, discovery starts here only if no services are
            // known yet, covering the case where the connection timer skipped it during bonding.
            when (bondState) {
                BluetoothDevice.BOND_NONE -> {
                    // Do Nothing
                }
                BluetoothDevice.BOND_BONDING -> {
                    listener.onBondingRequired(device)
                }
                BluetoothDevice.BOND_BONDED -> {
                    listener.onBonded(device)
                    if (bluetoothGatt.services.isEmpty()) {
                        log("Attempting to start service discovery: ${bluetoothGatt.discoverServices()}")
                    }

                }
            }
        }
    }

    companion object {
        /**
         * Standard 16-bit Client Characteristic Configuration descriptor on the Bluetooth base
         * UUID.
         */
        private val CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Forwards pairing requests for the connected device to the listener, with the pairing
     * variant.
     */
    private val pairingRequestBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (device?.address != bluetoothGatt.device.address) return

            // Falls back to 0 when the intent carries no variant.
            val variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0)
            log(
                """
                |[Broadcast]
                |Action received: ${BluetoothDevice.ACTION_PAIRING_REQUEST}
                |Pairing variant: ${PairUtil.pairingVariantToString(variant)} ($variant)
                """.trimMargin()
            )

            listener.onPairingRequestReceived(device, variant)
        }
    }
}
