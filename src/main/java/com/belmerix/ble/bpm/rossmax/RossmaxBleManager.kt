/*
 * Reads measurements from the standard Bluetooth Blood Pressure service (0x1810). Once services
 * are discovered, the Blood Pressure Measurement characteristic (0x2A35) is handed to
 * indicationCharacteristic. Each changed value goes straight to parseData, which decodes systolic,
 * diastolic and pulse from fixed offsets and passes them to the listener. No request is written,
 * and the connection is left open after a reading.
 */
package com.belmerix.ble.bpm.rossmax

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.belmerix.ble.base.BleManager
import com.belmerix.ble.utils.ByteUtil
import java.util.UUID

class RossmaxBleManager(context: Context, private val listener:RossmaxBleManagerListener) : BleManager(context, listener){

    companion object {
        private val SERVICES_UUID: UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb")
        private val UUID_READ: UUID = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb")
    }

    override var TAG = "RossmaxBleManager"

    override fun onConnectionConnected() {
        listener.onConnected()
    }

    private var readCharacteristic:BluetoothGattCharacteristic?= null
    override fun onCharacteristicRead(rawData: ByteArray) {
    }

    override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, result: Boolean) {
    }

    override fun onConnectionDisconnected() {
        listener.onDisconnected()
    }

    override fun onDescriptorWrite(result:Boolean,value:String) {
    }

    override fun isNeedStartRetryTimer(): Boolean {
        return false
    }
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        gatt.services.forEach {
            if (SERVICES_UUID == it.uuid){
                readCharacteristic = it.getCharacteristic(UUID_READ)
            }
        }
         readCharacteristic?.let { indicationCharacteristic(it) }
    }

    override fun onCharacteristicChanged(rawData: ByteArray) {
        parseData(rawData)
    }

    // Values are little-endian 16-bit fields of the blood pressure measurement
    private fun parseData(data:ByteArray){
        // Shorter values are dropped, because the pulse field read at offsets 14 and 15 must be
        // present.
        if (data.size < 16) {
            return
        }
        // Byte 0 is skipped. For example, bytes 0x78 0x00 give 120 + (0 shl 8) = 120.
        val sbp:Int = ByteUtil.convertToInt(data[1]) + (ByteUtil.convertToInt(data[2]) shl 8)
        val dbp:Int = ByteUtil.convertToInt(data[3]) + (ByteUtil.convertToInt(data[4]) shl 8)
        val heartRate:Int = ByteUtil.convertToInt(data[14]) + (ByteUtil.convertToInt(data[15]) shl 8)

        log("""
            |Parse Data
            |SBP: $sbp
            |DBP: $dbp
            |Heart Rate: $heartRate
            """.trimMargin())

        listener.onGetBpmData(sbp,dbp,heartRate)
    }

    /**
     * Every value counts as complete because each indication is parsed on its own.
     */
    override fun verifyPackageCompleteness(characteristic: BluetoothGattCharacteristic): Boolean {
        return true
    }
}
