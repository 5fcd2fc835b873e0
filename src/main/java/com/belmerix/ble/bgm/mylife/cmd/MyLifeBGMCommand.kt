/*
 * Models one outgoing MyLife meter frame: optional header and cmd bytes, payload bytes, an
 * expected response payload length and a delay. dataWithChecksum joins these bytes and, for all
 * types except SET_PCL_ON and SET_PCL_OFF, appends a Crc8.ccitt byte.
 */
package com.belmerix.ble.bgm.mylife.cmd

import com.belmerix.ble.extension.toHexString
import com.belmerix.ble.utils.crc.CrcCalculator
import com.belmerix.gm722.utils.crc.predefined.Crc8

data class MyLifeBGMCommand(
    val type: MyLifeBGMCommandType,
    val header: Byte? = null,
    val cmd: Byte? = null,
    var payload: ArrayList<Byte> = arrayListOf<Byte>(),
    val expectResponsePayloadLength: Int = 0,
    val delayTime: Long = 10
) {

    /**
     * Leaves delayTime at its default of 10.
     */
    constructor(
        type: MyLifeBGMCommandType,
        header: Byte?,
        cmd: Byte?,
        expectResponsePayloadLength: Int
    ) : this(
        type = type,
        header = header,
        cmd = cmd,
        payload = arrayListOf(),
        expectResponsePayloadLength = expectResponsePayloadLength
    )

    /**
     * Null header or cmd bytes are skipped, so a frame may hold only payload.
     */
    private fun getData(): ArrayList<Byte> {

        return arrayListOf<Byte>().apply {
            header?.let { add(it) }
            cmd?.let { add(it) }
            addAll(payload)
        }
    }

    /**
     * Recomputed on each read from the current fields, so changes to the mutable payload show up.
     */
    val dataWithChecksum: ArrayList<Byte> get() {
        val data = getData()

        return when(type){
            MyLifeBGMCommandType.SET_PCL_ON,
            MyLifeBGMCommandType.SET_PCL_OFF -> { data }
            else -> {
                val crc8: Byte = CrcCalculator(Crc8.ccitt).calculateCrc(data = data.toByteArray()).toByte()
                // Inserting data at index 0 puts the CRC last. For example, [h, c, p] becomes [h,
                // c, p, crc].
                val payloadWithCrc: ArrayList<Byte> = arrayListOf(crc8).apply { addAll(0 ,data) }
                payloadWithCrc
            }
        }
    }

    /**
     * Builds a new command, keeping expectResponsePayloadLength and delayTime.
     */
    fun setPayload(payload: ArrayList<Byte>): MyLifeBGMCommand {
        return MyLifeBGMCommand(
            type = this.type,
            header = this.header,
            cmd = this.cmd,
            payload = payload,
            expectResponsePayloadLength = this.expectResponsePayloadLength,
            delayTime = this.delayTime
        )
    }

    /**
     * trimMargin removes everything up to each "|".
     */
    override fun toString(): String {
        return """
            |Command Type: $type
            |Hex: ${dataWithChecksum.toByteArray().toHexString()}
            """.trimMargin()
    }

}
