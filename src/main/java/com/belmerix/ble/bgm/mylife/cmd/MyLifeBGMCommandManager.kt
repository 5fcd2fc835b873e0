/*
 * Holds a fixed set of prebuilt MyLifeBGMCommand values as properties of a singleton object, so
 * every caller reuses the same instances. Each one is tagged with its own MyLifeBGMCommandType.
 * Most are built positionally from the type, the byte 0xB0, a second byte, and sometimes a byte
 * list or a trailing number.
 */
package com.belmerix.ble.bgm.mylife.cmd

object MyLifeBGMCommandManager {

    /**
     * Built from the type alone, so every other constructor value keeps its default.
     */
    val subscribeFee2 = MyLifeBGMCommand(
        type = MyLifeBGMCommandType.SUBSCRIBE_FEE2
    )

    /**
     * The two PCL commands differ only in header, 0x00 versus 0x01, and only this one sets
     * delayTime, here 800.
     */
    val setPclOn = MyLifeBGMCommand(
        type = MyLifeBGMCommandType.SET_PCL_ON,
        header = 0x00.toByte(),
        delayTime = 800L
    )

    val setPclOff = MyLifeBGMCommand(
        type = MyLifeBGMCommandType.SET_PCL_OFF,
        header = 0x01.toByte()
    )

    val queryModelName = MyLifeBGMCommand(MyLifeBGMCommandType.QUERY_MODEL_NAME,
        0xB0.toByte(), 0x00.toByte(), 0x05
    )

    val queryFirmwareVersion = MyLifeBGMCommand(MyLifeBGMCommandType.QUERY_FIRMWARE_VERSION,
        0xB0.toByte(), 0x01.toByte(), 0x04
    )

    /**
     * Has the same bytes as setDateTimeAndUnit, including six zero bytes and a trailing 0x06, so
     * only the type tells them apart.
     */
    val getDateTimeAndUnit = MyLifeBGMCommand(MyLifeBGMCommandType.GET_DATE_TIME_AND_UNIT,
        0xB0.toByte(), 0x06.toByte(), arrayListOf(
            0x00, 0x00, 0x00,
            0x00, 0x00, 0x00), 0x06
    )

    val setDateTimeAndUnit = MyLifeBGMCommand(MyLifeBGMCommandType.SET_DATE_TIME_AND_UNIT,
        0xB0.toByte(), 0x06.toByte(), arrayListOf(
            0x00, 0x00, 0x00,
            0x00, 0x00, 0x00), 0x06
    )

    val setTimezone = MyLifeBGMCommand(MyLifeBGMCommandType.SET_TIME_ZONE,
        0xB0.toByte(), 0x32.toByte(), arrayListOf(0x01, 0x00)
    )

    /**
     * Seventeen zero bytes follow the 0x39 byte, and no trailing number is given.
     */
    val setHostName = MyLifeBGMCommand(MyLifeBGMCommandType.SET_HOST_NAME,
        0xB0.toByte(), 0x39.toByte(), arrayListOf(
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00)
    )

    val triggerEventEnd = MyLifeBGMCommand(MyLifeBGMCommandType.TRIGGER_WORKFLOW_EVENT_END,
        0xB0.toByte(), 0x25.toByte(), arrayListOf(0x10), 0x01
    )

    /**
     * Uses the same 0x37 byte and two zero bytes as getGlucoseRecord, so the type alone separates
     * these two commands.
     */
    val getTotalAmountAndLastTransmission = MyLifeBGMCommand(MyLifeBGMCommandType.GET_TOTAL_AMOUNT_AND_LAST_TRANSMISSION,
        0xB0.toByte(), 0x37.toByte(), arrayListOf(0x00, 0x00)
    )

    val getGlucoseRecord = MyLifeBGMCommand(MyLifeBGMCommandType.GET_GLUCOSE_RECORD,
        0xB0.toByte(), 0x37.toByte(), arrayListOf(0x00, 0x00)
    )

    val requestBluetoothPowerDown = MyLifeBGMCommand(MyLifeBGMCommandType.REQUEST_BLUETOOTH_POWER_DOWN,
        0xB0.toByte(), 0x24.toByte()
    )
}
