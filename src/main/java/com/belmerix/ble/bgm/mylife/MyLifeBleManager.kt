/*
 * Runs one sync session with a blood glucose meter over Bluetooth LE, in which each step writes a
 * single command and the reply to it decides which command is written next. Once notifications are
 * on, the meter's serial is checked against the device name, then the PCL characteristic is
 * switched on and model name, firmware version, date, time, unit and time zone are read or set. A
 * PAIR flow then sets a host name and ends with a workflow event. Any other flow reads a record
 * count and fetches that many glucose records one by one before asking for power down. Every
 * session ends by switching PCL off, which reports sync finished and disconnects; currentCommand
 * and receivedPackage are the state that all of these steps share.
 */
package com.belmerix.ble.bgm.mylife

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import android.util.Log
import com.belmerix.ble.base.BleManager
import com.belmerix.ble.bgm.BGMBleManagerListener
import com.belmerix.ble.bgm.BGMBleParameters
import com.belmerix.ble.bgm.belmerix.utils.CheckText
import com.belmerix.ble.bgm.belmerix.utils.HexDump
import com.belmerix.ble.bgm.common.BGMFLow
import com.belmerix.ble.bgm.common.BGMHoursDisplay
import com.belmerix.ble.bgm.common.BGMMark
import com.belmerix.ble.bgm.common.BGMUnit
import com.belmerix.ble.bgm.mylife.cmd.MyLifeBGMCommand
import com.belmerix.ble.bgm.mylife.cmd.MyLifeBGMCommandManager
import com.belmerix.ble.bgm.mylife.cmd.MyLifeBGMCommandType
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord
import com.belmerix.ble.extension.copyToRange
import com.belmerix.ble.extension.toHexString
import com.belmerix.ble.utils.ByteUtil
import com.belmerix.ble.utils.PackageUtil
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.UUID
import kotlin.math.abs

/**
 * Listener callbacks are always posted through mainLooperHandler, so when that handler is null the
 * listener hears nothing while the command chain still goes on.
 */
class MyLifeBleManager(context: Context, private val listener: BGMBleManagerListener) : BleManager(context, listener) {

    /**
     * Set only by connect(bgmBleParameters, device). onConnectionConnected and the sync steps read
     * it, so connecting through the inherited connect(device) alone leaves it uninitialised and
     * the first read throws.
     */
    private lateinit var bgmBleParameters: BGMBleParameters
    /**
     * fee1, fee2 and fee3 are matched by UUID in onServicesDiscovered; the PCL commands are
     * written to fee1, replies arrive on fee2, and every other command is written to fee3.
     */
    private lateinit var fee1: BluetoothGattCharacteristic // PCL
    private lateinit var fee2: BluetoothGattCharacteristic // Notify
    private lateinit var fee3: BluetoothGattCharacteristic // Write
    /**
     * The type of this command decides how each notification is trimmed, checked and dispatched,
     * so every step assigns it before calling writeValue; the reply is then read against the
     * command that was actually sent.
     */
    private lateinit var currentCommand: MyLifeBGMCommand
    override var TAG = MyLifeBleManager::class.java.simpleName

    /**
     * Resends the current command unchanged, choosing the characteristic by type in the same way
     * that setPclOn, setPclOff and the fee3 writers do; it reads currentCommand, so it must not
     * run before onConnectionConnected has assigned it.
     */
    override var retryBlock: ((Int) -> Unit)? = { retryCount: Int ->
        log(
            """
            |Retry $retryCount time(s)
            |CommandType: ${currentCommand.type}
            |Hex: ${currentCommand.dataWithChecksum.toHexString()}
            """.trimMargin()
        )
        when (currentCommand.type) {
            MyLifeBGMCommandType.SET_PCL_ON, MyLifeBGMCommandType.SET_PCL_OFF -> {
                writeValue(fee1, currentCommand.dataWithChecksum, currentCommand.delayTime)
            }
            else -> {
                writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
            }
        }
    }
    /**
     * Holds the reply bytes gathered over one or more notifications; it is emptied after each
     * dispatch and after each write, so a reply never mixes with bytes from an earlier command.
     */
    private val receivedPackage = arrayListOf<Byte>()
    private var modelName: String = ""
    private var firmware: String = ""
    /**
     * Holds the number of records to fetch, then serves as the countdown and request index while
     * records are read.
     */
    private var transTotal = 0

    /**
     * Stores the parameters before connecting, because the callbacks that follow read them.
     */
    fun connect(bgmBleParameters: BGMBleParameters, device: BluetoothDevice) {
        this.bgmBleParameters = bgmBleParameters
        super.connect(device)
    }

    override fun onConnectionConnected() {
        log("""
            |BGM's Parameters:
            |$bgmBleParameters
            """.trimMargin())
        // No command is written for this step: the first notification after subscription is taken
        // as the meter's serial, and setting the type here is what makes verifyPackageCompleteness
        // and onCharacteristicChanged treat it that way.
        currentCommand = MyLifeBGMCommandManager.subscribeFee2
        mainLooperHandler?.post {
            listener.onConnected()
        }
    }

    override fun onConnectionDisconnected() {
        mainLooperHandler?.post {
            listener.onDisconnected(errorMsg)
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // When the service is absent nothing happens and the session does not start. If the
        // service lacks the notify characteristic, reading fee2 below throws because it is
        // lateinit.
        gatt.getService(SERVICES_UUID)?.apply {
            characteristics.forEach { characteristic ->
                log("onServicesDiscovered: ${characteristic.uuid}")
                when (characteristic.uuid) {
                    UUID_PCL -> {
                        fee1 = characteristic
                    }
                    UUID_NOTIFY -> {
                        fee2 = characteristic
                    }
                    UUID_WRITE -> {
                        fee3 = characteristic
                    }
                }
            }
            // Only fee2 gets notifications, since all replies come back on it, including replies
            // to writes made to fee1.
            notifyCharacteristic(fee2)
        }
    }

    override fun verifyPackageCompleteness(characteristic: BluetoothGattCharacteristic): Boolean {
        val data = characteristic.value
        // For the serial notification the first byte and the last two are dropped, and it is
        // accepted at once without a checksum or header check.
        if (currentCommand.type == MyLifeBGMCommandType.SUBSCRIBE_FEE2) {
            receivedPackage.addAll(data.copyOfRange(1, data.size - 2).toList())
            return true
        } else {
            // Other notifications lose their first two bytes and are appended, so a reply split
            // over several notifications is joined in order.
            receivedPackage.addAll(data.copyOfRange(2, data.size).toList())
        }

        // When the first two bytes of a notification differ, the bytes are kept, the retry timer
        // is restarted and false is returned, so the gathered reply is not yet treated as whole.
        if (data[0] != data[1]) {
            stopRetryTimer()
            startRetryTimer()
            return false
        }

        // Record replies can hold more bytes than one record, and filterCorrectLengthPackage may
        // cut them down to the first 11 before the checksum is checked.
        if (currentCommand.type == MyLifeBGMCommandType.GET_GLUCOSE_RECORD) {
            Log.d(TAG, "verifyPackageCompleteness: before Filter = ${receivedPackage.toHexString()}")
            val filterPackage = filterCorrectLengthPackage(receivedPackage)
            receivedPackage.clear()
            receivedPackage.addAll(filterPackage)
            Log.d(TAG, "verifyPackageCompleteness: after Filter = ${filterPackage.toHexString()}")
        }

        // The CRC8 check runs over the whole gathered reply; a failed check returns false and
        // leaves receivedPackage as it is.
        if (!PackageUtil.validateCRC8Checksum(receivedPackage.toByteArray())) {
            log("Checksum is not correct.")
            return false
        }

        // PCL replies skip the header and payload length checks and are judged only by syncPCL's
        // byte test.
        if (isNeedVerifyHeader()) {
            if (!PackageUtil.validateHeader(currentCommand.dataWithChecksum, receivedPackage)) {
                log("Header is not correct.")
                return false
            }

            if (!PackageUtil.validatePayloadLength(
                    receivedPackage,
                    currentCommand.expectResponsePayloadLength
                )
            ) {
                log("Payload length is not correct.")
                return false
            }
        }

        log("Verify pass.")
        return true
    }

    private fun isNeedVerifyHeader(): Boolean {
        return currentCommand.type != MyLifeBGMCommandType.SET_PCL_ON
            && currentCommand.type != MyLifeBGMCommandType.SET_PCL_OFF
    }

    /**
     * Dispatches on the type of the command that was sent and parses receivedPackage, not rawData.
     * Each handler writes the next command, which moves the chain one step on.
     */
    override fun onCharacteristicChanged(rawData: ByteArray) {
        when (currentCommand.type) {
            MyLifeBGMCommandType.SUBSCRIBE_FEE2 -> {
                syncMeterSN(receivedPackage)
            }
            MyLifeBGMCommandType.SET_PCL_ON, MyLifeBGMCommandType.SET_PCL_OFF -> {
                syncPCL(receivedPackage)
            }
            MyLifeBGMCommandType.QUERY_MODEL_NAME -> {
                syncModelName(receivedPackage)
            }
            MyLifeBGMCommandType.QUERY_FIRMWARE_VERSION -> {
                syncFirmwareVersion(receivedPackage)
            }
            MyLifeBGMCommandType.GET_DATE_TIME_AND_UNIT, MyLifeBGMCommandType.SET_DATE_TIME_AND_UNIT -> {
                syncDateTimeAndUnit(receivedPackage)
            }
            MyLifeBGMCommandType.SET_TIME_ZONE -> {
                syncTimeZone(receivedPackage)
            }
            MyLifeBGMCommandType.SET_HOST_NAME -> {
                syncHostName(receivedPackage)
            }
            MyLifeBGMCommandType.TRIGGER_WORKFLOW_EVENT_END -> {
                syncEvent(receivedPackage)
            }
            MyLifeBGMCommandType.GET_TOTAL_AMOUNT_AND_LAST_TRANSMISSION -> {
                syncTotalAmountAndLastTransmission(receivedPackage)
            }
            MyLifeBGMCommandType.GET_GLUCOSE_RECORD -> {
                syncGlucoseRecord(receivedPackage)
            }
            MyLifeBGMCommandType.REQUEST_BLUETOOTH_POWER_DOWN -> {
                syncRequestBluetoothPowerDown(receivedPackage)
            }
            else -> {}
        }
        // This clear runs after the handler has already written the next command, so the next
        // reply starts from an empty buffer.
        receivedPackage.clear()
    }

    private fun syncMeterSN(value: ArrayList<Byte>) {
        val syncValue = String(value.toByteArray(), Charsets.US_ASCII)
        log(
            """
            |Sync Meter SN
            |Hex: ${value.toHexString()}
            |Value: $syncValue
            """.trimMargin()
        )

        // The next step starts only when the ASCII text equals the advertised device name; on a
        // mismatch no command is written and the session goes no further.
        if (syncValue == bluetoothDevice.name) {
            setPclOn()
        }
    }

    private fun syncPCL(value: ArrayList<Byte>) {
        // Acts only when the second reply byte equals this constant; otherwise neither the model
        // name query nor the finish and disconnect happens.
        if (value[1] == 0xD9.toByte()) {
            if (currentCommand.type == MyLifeBGMCommandType.SET_PCL_ON) {
                log(
                    """
                    |Sync PCL
                    |Hex: ${value.toHexString()}
                    |Value: ON
                    """.trimMargin()
                )

                getModelName()
            } else if (currentCommand.type == MyLifeBGMCommandType.SET_PCL_OFF) {
                log(
                    """
                    |Sync PCL
                    |Hex: ${value.toHexString()}
                    |Value: OFF
                    """.trimMargin()
                )

                mainLooperHandler?.post {
                    listener.onMeterSyncFinish()
                }

                // Disconnect comes after the finish callback is posted, and this is the only place
                // in the flow that ends the connection.
                disconnect()
            }
        }
    }

    private fun syncModelName(value: ArrayList<Byte>) {
        // The name text is the reply without its first two bytes and its last byte.
        modelName = String(value.toByteArray().copyOfRange(2, value.toByteArray().size - 1), Charsets.US_ASCII)
        log(
            """
            |Sync Model Name
            |Hex: ${value.toHexString()}
            |Value: $modelName
            """.trimMargin()
        )

        mainLooperHandler?.post {
            listener.onGetModelName(modelName)
        }

        // Each read step starts the next one, so model name, firmware and date/time always follow
        // in this order.
        getFirmwareVersion()
    }

    private fun syncFirmwareVersion(value: ArrayList<Byte>) {
        firmware = String(value.copyToRange(2, value.size - 1), Charsets.US_ASCII)
        log(
            """
            |Sync Firmware Version
            |Hex: ${value.toHexString()}
            |Value: $firmware
            """.trimMargin()
        )

        mainLooperHandler?.post {
            listener.onGetFirmwareVersion(firmware)
        }

        getDateTimeAndUnit()
    }

    private fun syncDateTimeAndUnit(value: ArrayList<Byte>) {
        val input = value.copyToRange(2, value.size - 1)
        if (currentCommand.type == MyLifeBGMCommandType.GET_DATE_TIME_AND_UNIT) {
            log(
                """
                |Sync DateTime And Unit
                |Hex: ${value.toHexString()}
                """.trimMargin()
            )

            // The GET reply's first payload byte is passed on as the base meta byte, so bits the
            // code does not set keep the meter's own values.
            setDateTimeAndUnit(input[0])
        } else if (currentCommand.type == MyLifeBGMCommandType.SET_DATE_TIME_AND_UNIT) {
            var isError = false
            val metaByte = currentCommand.payload[0]
            // For SET, only ByteUtil bit 2 of the echoed meta byte is compared with what was sent;
            // a mismatch is logged and does not stop the flow.
            if (ByteUtil.getBit(input[0], 2) != ByteUtil.getBit(metaByte, 2)) {
                log(
                    """
                    |Sync DateTime And Unit
                    |Hex: ${value.toHexString()}
                    |Hours display of BGM is not match.
                    """.trimMargin()
                )
                isError = true
            }
            // Index 0 is the meta byte and was checked above, so the comparison starts at 1 and
            // runs up to the expected response payload length.
            for (i in 1 until currentCommand.expectResponsePayloadLength) {
                if (input[i] != currentCommand.payload[i]) {
                    log(
                        """
                        |Sync DateTime And Unit
                        |Hex: ${value.toHexString()}
                        |Datetime of BGM is not match.
                            """.trimMargin()
                    )
                    isError = true
                }
            }
            if (!isError) {
                log(
                    """
                    |Sync Date Time And Unit
                    |Hex: ${value.toHexString()}
                    |Response correct.
                        """.trimMargin()
                )
            }
            // The time zone step runs whether or not the echoed values matched.
            setTimeZone()
        }
    }

    private fun syncTimeZone(value: ArrayList<Byte>) {
        var isError = false
        val input = value.copyToRange(2, value.size - 1)
        // Every byte up to the expected response length must equal the sent payload. Mismatches
        // are only logged and the flow goes on either way.
        for (i in 0 until currentCommand.expectResponsePayloadLength) {
            if (input[i] != currentCommand.payload[i]) {
                log(
                    """
                    |Sync Time Zone
                    |Hex: ${value.toHexString()}
                    |Time zone of BGM is not match.
                    """.trimMargin()
                )
                isError = true
            }
        }
        if (!isError) {
            log(
                """
                |Sync Time Zone
                |Hex: ${value.toHexString()}
                |Response correct.
                """.trimMargin()
            )
        }

        // The flow parameter is the single point where the session splits: PAIR goes to host name
        // and event end, and all other flows go to record download.
        if (bgmBleParameters.bgmFlow == BGMFLow.PAIR) {
            setHostName()
        } else {
            getTotalAmountAndLastTransmission()
        }
    }

    private fun syncHostName(value: ArrayList<Byte>) {
        // As with PCL, the chain goes on only when the second reply byte equals this constant.
        if (value[1] == 0xC6.toByte()) {
            log(
                """
                |Sync Host Name
                |Hex: ${value.toHexString()}
                |Response correct.
                """.trimMargin()
            )

            triggerEventEnd()
        }
    }

    private fun syncEvent(value: ArrayList<Byte>) {
        val input = value.copyToRange(2, value.size - 1)
        for (i in 0 until currentCommand.expectResponsePayloadLength) {
            if (input[i] != currentCommand.payload[i]) {
            }
        }
        log(
            """
            |Sync Event
            |Hex: ${value.toHexString()}
            |Response correct.
            |Pair finish.
            """.trimMargin()
        )

        // The pair flow ends by switching PCL off, whose reply posts onMeterSyncFinish and
        // disconnects.
        setPclOff()
    }

    private fun syncTotalAmountAndLastTransmission(value: ArrayList<Byte>) {
        // The counts come from the slice that starts at index 4 and stops before the last byte.
        val input = value.copyToRange(4, value.size - 1)
        // Both counts are little endian: with input[0] = 0x2C and input[1] = 0x01 the total is 1 *
        // 256 + 44 = 300.
        val totalAmount = (ByteUtil.convertToInt(input[1]) shl 8) + ByteUtil.convertToInt(input[0])
        val lastTransmission = (ByteUtil.convertToInt(input[5]) shl 8) + ByteUtil.convertToInt(input[4])
        // Sync-all fetches every stored record; otherwise only the last-transmission count is
        // fetched.
        transTotal = if (bgmBleParameters.isSyncAll) {
            totalAmount
        } else {
            lastTransmission
        }
        log(
            """
            |Sync Total Amount And Last Transmission
            |Hex: ${value.toHexString()}
            |SyncAll: ${bgmBleParameters.isSyncAll}
            |Total Amount: $totalAmount
            |Last Transmission: $lastTransmission
            |Trans Total: $transTotal
            """.trimMargin()
        )

        mainLooperHandler?.post {
            listener.onGetTransTotal(transTotal)
        }

        // A count of zero skips record download and goes straight to power down.
        if (transTotal > 0) {
            getGlucoseRecord()
        } else {
            requestBluetoothPowerDown()
        }
    }

    private fun syncGlucoseRecord(value: ArrayList<Byte>) {
        val input = value.copyToRange(4, value.size - 1)
        // The date and time are bit fields packed into input[0..3]. For example, input[1] = 0x6F
        // gives month bits 3 and day 15, input[2] = 0x52 gives hour 10 and minute high bits 2 << 3
        // = 16, and input[3] = 0xA0 adds 0xA0 >> 5 = 5, so the minute is 21. The month also takes
        // the low bit of input[0] as its top bit.
        val dtYear = 2000 + (ByteUtil.convertToInt(input[0]) shr 1)
        val dtMonth = ((ByteUtil.convertToInt(input[0]) and 0x01) shl 3) + ((ByteUtil.convertToInt(input[1]) and 0xE0) shr 5)
        val dtDay = ByteUtil.convertToInt(input[1]) and 0x1F
        val dtHour = ByteUtil.convertToInt(input[2]) shr 3
        val dtMinute = ((ByteUtil.convertToInt(input[2]) and 0x07) shl 3) + (ByteUtil.convertToInt(input[3]) shr 5)
        // A field out of range, such as day 0 or month 0, makes LocalDateTime.of throw, and the
        // record then carries "INVALID" instead of a time.
        val dTimeStr = try {
            val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
            LocalDateTime.of(dtYear, dtMonth, dtDay, dtHour, dtMinute).format(formatter)
        } catch (e: Exception) {
            "INVALID"
        }
        // Bit 4 is tested first, so when both tested bits are 1 the mark is BEFORE_MEAL.
        val mark = when {
            ByteUtil.getBit(input[3], 4) == 1 -> BGMMark.BEFORE_MEAL
            ByteUtil.getBit(input[3], 0) == 1 -> BGMMark.AFTER_MEAL
            else -> BGMMark.NONE
        }
        // The reading is 10 bits long: the low two bits of input[4] are the high part and input[5]
        // is the low part, so 0x01 and 0x2C give 256 + 44 = 300.
        val reading = ((ByteUtil.convertToInt(input[4]) and 0x03) shl 8) + ByteUtil.convertToInt(input[5])
        val isHi = ByteUtil.getBit(input[4], 7) == 1
        // Bit 7 of input[4] is stored as isCS, and meter SN, firmware and model name come from the
        // earlier steps of this session.
        val record = MyLifeGlucoseRecord(
            uid = bgmBleParameters.uid,
            measureDateTime = dTimeStr,
            mark = mark,
            isCS = isHi,
            glucose = reading,
            meterSN = bluetoothDevice.name,
            firmware = firmware,
            modelName = modelName
        )
        log(
        """
            |Sync Glucose Record
            |Hex: ${value.toHexString()}
            |$record
            """.trimMargin()
        )

        mainLooperHandler?.post {
            listener.onGetGlucoseRecord(record)
        }

        // transTotal is both the remaining count and the index sent in the next request, so
        // records are fetched from index transTotal down to 1. A count of 1 ends after this one
        // record.
        if (--transTotal > 0) {
            getGlucoseRecord()
        } else {
            requestBluetoothPowerDown()
        }
    }

    private fun syncRequestBluetoothPowerDown(value: ArrayList<Byte>) {
        log(
            """
            |Sync Request Bluetooth Power Down
            |Hex: ${value.toHexString()}
            """.trimMargin()
        )

        setPclOff()
    }

    override fun onDescriptorWrite(result: Boolean, value: String) {
    }

    override fun onCharacteristicRead(rawData: ByteArray) {
    }

    override fun onCharacteristicWrite(characteristic: BluetoothGattCharacteristic, result: Boolean) {
        // Each completed write empties the buffer, so bytes left from a failed or partial reply
        // cannot prefix the reply to the command just written.
        receivedPackage.clear()
    }

    /**
     * Returns a copy of the input, cut to its first 11 bytes only when it is longer than 11 bytes,
     * starts with the two header constants and has a positive little-endian length in bytes 2 and
     * 3; in every other case the copy is unchanged.
     */
    private fun filterCorrectLengthPackage(rawDataArray : ArrayList<Byte>): ArrayList<Byte> {
        val array = ArrayList<Byte>(rawDataArray)

        val HEADER_BYTE_1: Byte = 0x4f
        val HEADER_BYTE_2: Byte = 0xc8.toByte()

        // Eleven bytes or fewer are returned as they are.
        if (rawDataArray.size <= 11) {
            return array
        }

        var header1 = rawDataArray[0]
        var header2 = rawDataArray[1]

        if (header1 == HEADER_BYTE_1 && header2 == HEADER_BYTE_2) {
            // Byte 2 is the low byte and byte 3 the high byte, so 0x0A, 0x00 gives 10. Only a
            // positive value matters here; the value is not compared with the real size.
            var packlength = ByteUtil.convertToInt(rawDataArray[2]) + (ByteUtil.convertToInt(rawDataArray[3]) shl 8)

            if (packlength > 0) {
                // correct packet
                val correctPackage = rawDataArray.subList(0, 11)
                Log.d("PackageUtil", "filterCorrectPackage array = $correctPackage")
                // For example, 22 gathered bytes that begin with the header become just their
                // first 11.
                array.clear()
                array.addAll(correctPackage)
            }
        }

        return array
    }

    /**
     * PCL on goes to fee1, unlike the query commands, and its reply leads into the model name
     * query.
     */
    private fun setPclOn() {
        currentCommand = MyLifeBGMCommandManager.setPclOn
        log(
            """
            |Set PCL ON
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee1, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun getModelName() {
        currentCommand = MyLifeBGMCommandManager.queryModelName
        log(
            """
            |Get Model Name
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun getFirmwareVersion() {
        currentCommand = MyLifeBGMCommandManager.queryFirmwareVersion
        log(
            """
            |Get Firmware Version
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun getDateTimeAndUnit() {
        currentCommand = MyLifeBGMCommandManager.getDateTimeAndUnit
        log(
            """
            |Get DateTime And Unit
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)

    }

    private fun setDateTimeAndUnit(metaByte: Byte) {
        // ByteUtil bit 3 is always set. Bit 2 follows the hours display setting, and the unit bit
        // is set only when bit 0 of the meter's byte is 0, so otherwise the meter keeps its own
        // unit.
        var meta = ByteUtil.setBit(metaByte, 3)
        // DateTime Format: 12 hours / 24 hours
        meta = if (bgmBleParameters.bgmHoursDisplay == BGMHoursDisplay._24) {
            ByteUtil.unsetBit(meta, 2)
        } else {
            ByteUtil.setBit(meta, 2)
        }

        // Glucose Unit: mg/dL or mmol/L
        if ((meta.toInt() and 0x01) == 0) {
            meta = if (bgmBleParameters.bgmUnit == BGMUnit.MG_DL) {
                ByteUtil.unsetBit(meta, 1)
            } else {
                ByteUtil.setBit(meta, 1)
            }
        }

        val now = LocalDateTime.now()
        // Month and day are sent zero based and the year as its last two digits; for example,
        // month 3, day 15, 10:21 becomes 2, 14, 10, 21 after the year byte.
        val payload = arrayListOf(
            meta,
            (now.year % 100).toByte(),
            (now.monthValue - 1).toByte(),
            (now.dayOfMonth - 1).toByte(),
            now.hour.toByte(),
            now.minute.toByte()
        )

        // setPayload is applied to the shared template command, and its result becomes
        // currentCommand, so the SET reply is checked against this payload.
        currentCommand = MyLifeBGMCommandManager.setDateTimeAndUnit.setPayload(payload)

        log(
            """
            |Set DateTime And Unit
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun setTimeZone() {
        val calendar = Calendar.getInstance()
        // The offset is in milliseconds and includes daylight saving at the current instant.
        val offset = calendar.timeZone.getOffset(calendar.timeInMillis)
        val timezone = LocalTime.ofSecondOfDay(abs(offset.toLong() / 1000))
        // Partial-hour offsets are rounded to whole hours, up when positive and toward zero when
        // negative: +5:30 gives 6, -3:30 gives -3 and +8:00 gives 8.
        val value = when {
            timezone.minute > 0 -> {
                if (offset >= 0) timezone.hour + 1
                else -timezone.hour
            }
            else -> {
                if (offset >= 0) timezone.hour
                else -timezone.hour
            }
        }

        // The second byte is the signed hour offset, so -3 is sent as 0xFD.
        val payload = arrayListOf(0x01.toByte(), value.toByte())
        currentCommand = MyLifeBGMCommandManager.setTimezone.setPayload(payload)

        log(
            """
            |Set TimeZone
            |TimeZone: GMT $value
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun setHostName() {
        val fmt = Build.MODEL
        // The ASCII bytes of the cleaned model name are fitted to the template payload size,
        // either padded with zero bytes or cut from the end.
        val deviceModel = CheckText.changeLetterOrDigit(fmt)

        val payloadLength = MyLifeBGMCommandManager.setHostName.payload.size
        val payload = arrayListOf<Byte>().apply {
            addAll(deviceModel.toByteArray(Charsets.US_ASCII).toList())
        }
        // With a template of 16 bytes, a 10-byte model name gets 6 zero bytes and a 20-byte name
        // loses its last 4.
        val total = payloadLength - payload.size

        if (total >= 0) {
            val temp = arrayListOf<Byte>()
            for (i in 0 until total) {
                temp.add(0x00)
            }
            payload.addAll(temp)
        } else {
            for (i in 0 until abs(total)) {
                payload.removeAt(payload.indices.last)
            }
        }

        currentCommand = MyLifeBGMCommandManager.setHostName.setPayload(payload)

        log(
            """
            |Set Host Name
            |Device Model: $deviceModel
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun triggerEventEnd() {
        currentCommand = MyLifeBGMCommandManager.triggerEventEnd
        log(
            """
            |Trigger Event End
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    private fun getTotalAmountAndLastTransmission() {
        currentCommand = MyLifeBGMCommandManager.getTotalAmountAndLastTransmission
        log(
            """
            |Get Total Amount And Last Transmission
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    /**
     * The request index is transTotal as two little-endian bytes, so 300 is sent as 0x2C, 0x01;
     * only the low 16 bits are sent.
     */
    private fun getGlucoseRecord() {
        Log.d(TAG, "getGlucoseRecord: ${HexDump.dumpHexString(byteArrayOf(
            (transTotal and 0xff).toByte(),
            (transTotal shr 8).toByte()
        ))}")
        currentCommand =
            MyLifeBGMCommandManager.getGlucoseRecord.setPayload(
                arrayListOf(
                    (transTotal and 0xff).toByte(),
                    (transTotal shr 8).toByte()
                )
            )
        log(
            """
            |Get Glucose Record
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    /**
     * Its reply leads only to setPclOff, which ends the session.
     */
    private fun requestBluetoothPowerDown() {
        currentCommand = MyLifeBGMCommandManager.requestBluetoothPowerDown
        log(
            """
            |Request Bluetooth Power Down
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee3, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    /**
     * Written to fee1 like PCL on; the reply handler posts onMeterSyncFinish and disconnects.
     */
    private fun setPclOff() {
        currentCommand = MyLifeBGMCommandManager.setPclOff
        log(
            """
            |Set PCL OFF
            |$currentCommand
            """.trimMargin()
        )

        writeValue(fee1, currentCommand.dataWithChecksum, currentCommand.delayTime)
    }

    /**
     * Every command in this class uses the retry timer, which is what retryBlock relies on.
     */
    override fun isNeedStartRetryTimer(): Boolean {
        return true
    }

    companion object {
        /**
         * The service and the three characteristics use 16-bit IDs fee0 to fee3 on the Bluetooth
         * base UUID.
         */
        private val SERVICES_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb")
        private val UUID_PCL = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb")
        private val UUID_NOTIFY = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb")
        private val UUID_WRITE = UUID.fromString("0000fee3-0000-1000-8000-00805f9b34fb")
    }
}
