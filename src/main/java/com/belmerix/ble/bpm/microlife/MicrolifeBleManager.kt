/*
 * Reads one blood pressure measurement over a vendor GATT service. Service discovery picks up the
 * write and notify characteristics under fff0 and enables notifications on the notify one. The
 * completed descriptor write then triggers readAllHistory, which sends a timestamped request.
 * Notifications accumulate in receivedPackage until the length announced in the header is reached
 * and the checksum validates; parseData then reports systolic, diastolic and heart rate to the
 * listener and disconnects. Each completed characteristic write clears the buffer and the expected
 * length.
 */
package com.belmerix.ble.bpm.microlife

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.belmerix.ble.base.BleManager
import com.belmerix.ble.utils.ByteUtil
import com.belmerix.ble.utils.PackageUtil
import java.time.LocalDateTime
import java.util.UUID

class MicrolifeBleManager(context: Context, private val listener:MicrolifeBleManagerListener) : BleManager(context, listener){
    companion object {
        private val SERVICES_UUID: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        private val UUID_NOTIFY: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
        private val UUID_WRITE: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    }

    override var TAG = "MicrolifeBleManager"

    private var writeCharacteristic:BluetoothGattCharacteristic? =null
    private var notifyCharacteristic:BluetoothGattCharacteristic? =null

    override fun onConnectionConnected() {
        listener.onConnected()
    }

    override fun onCharacteristicRead(rawData: ByteArray) {
    }

    override fun isNeedStartRetryTimer(): Boolean {
        return false
    }

    /**
     * Calls readAllHistory whatever result is, so the request is sent only after the notification
     * setup has finished.
     */
    override fun onDescriptorWrite(result:Boolean,value:String) {
        readAllHistory()
    }

    override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, result: Boolean) {
        receivedPackage.clear()
        payloadLength =0
    }

    override fun onConnectionDisconnected() {
        listener.onDisconnected()
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        gatt.services.forEach {
            if (SERVICES_UUID == it.uuid){
                writeCharacteristic = it.getCharacteristic(UUID_WRITE)
                notifyCharacteristic = it.getCharacteristic(UUID_NOTIFY)
            }
        }
        notifyCharacteristic?.let { notifyCharacteristic(it) }
    }

    // Request command carrying the current date and time, followed by a checksum byte
    private fun readAllHistory(){
        log("readAllHistory")
        val time = LocalDateTime.now()
        // Only the last two digits of the year fit in one byte, for example 2024 becomes 24.
        val year = (time.year %100).toByte()
        val month = time.monthValue.toByte()
        val day = time.dayOfMonth.toByte()
        val hour = time.hour.toByte()
        val minute = time.minute.toByte()
        val second = time.second.toByte()
        // Length 0x0008 counts the bytes after the four-byte header: the zero byte, the six time
        // bytes and the appended checksum.
        val toSendData = mutableListOf(
            0x4D,0xFF,
            0x00,0x08,
            0x00,year, month, day, hour, minute, second).map { it.toByte() }.toMutableList()
        toSendData.add(PackageUtil.calculateChecksum(toSendData.toTypedArray()))
        writeCharacteristic?.let { writeValue(it, ArrayList(toSendData), delayTime = 200) }
    }

    private var payloadLength =0

    override fun onCharacteristicChanged(rawData: ByteArray) {
        receiveData(rawData)
    }

    private var receivedPackage = arrayListOf<Byte>()
    private fun receiveData(bytes: ByteArray){
        // Packet header: 0x4D 0x31 followed by a two-byte big-endian payload length
        if (bytes.size >= 4 && bytes[0] == 0x4D.toByte() && bytes[1] == 0x31.toByte()){
            // For example, length bytes 0x00 0x10 give 16, so a complete packet is 20 bytes.
            payloadLength = (ByteUtil.convertToInt(bytes[2]) shl 8 ) + ByteUtil.convertToInt(bytes[3])
        }
        receivedPackage.addAll(bytes.toCollection(ArrayList()))
        // Later chunks carry no header and are only appended. A packet whose checksum fails is not
        // parsed.
        if (receivedPackage.size == payloadLength+4){
            if (PackageUtil.validateChecksum(receivedPackage.toTypedArray())){
                parseData()
            }
        }
    }
    private fun parseData(){
        if (receivedPackage.size < 8) {
            return
        }
        // Takes six bytes ending two before the last one. For a 20-byte packet these are indices
        // 12 to 17, so SBP sits eight bytes from the end.
        val data = receivedPackage.toByteArray().copyOfRange(receivedPackage.indices.last-7, receivedPackage.indices.last-1)
        val sbp =  ByteUtil.convertToInt(data[0])
        val dbp =  ByteUtil.convertToInt(data[1])
        val heartRate =  ByteUtil.convertToInt(data[2])
        log("""
            |Parse Data
            |SBP: $sbp
            |DBP: $dbp
            |Heart Rate: $heartRate
            """.trimMargin())
        listener.onGetBpmData(sbp,dbp,heartRate)
        disconnect()
    }

    /**
     * Completeness is judged in receiveData by length and checksum, not here.
     */
    override fun verifyPackageCompleteness(characteristic: BluetoothGattCharacteristic): Boolean {
        return true
    }
}
