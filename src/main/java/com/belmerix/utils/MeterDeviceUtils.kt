/*
 * Classifies glucose meters by matching fragments against the first five characters of a serial
 * number. The match rules switch lists for CHINA and CHINA_STAGE servers. The file also checks
 * battery alert thresholds and logs the names of bonded Bluetooth devices.
 */
package com.belmerix.utils

import android.bluetooth.BluetoothManager
import android.content.Context
import com.belmerix.GP920Application

object MeterDeviceUtils {
	/**
	 * This prefix is in btMeterList but not in cnBtMeterList.
	 */
	private val ketonesMeter = "771"
	private val btMeterList = listOf(
		"282",
		"232",
		"782",
		"333",
		"572",
		"236",
		"702",
		"772",
		"712",
		"722",
		"Unio",
		ketonesMeter
	)
	/**
	 * Compared with btMeterList, this list adds "233" and drops the ketones prefix.
	 */
	private val cnBtMeterList = listOf(
		"282",
		"782",
		"572",
		"236",
		"702",
		"772",
		"712",
		"722",
		"232",
		"333",
		"233",
		"Unio"
	)
	/**
	 * All four entries are also in cnBtMeterList, so a China serial can pass
	 * isBluetoothMeterDevice and still be reported as banned here.
	 */
	private val cnBanMeterList = listOf(
		"232",
		"333",
		"233",
		"236"
	)

	/**
	 * Whether the serial number prefix matches a supported Bluetooth meter for the server region
	 */
	fun isBluetoothMeterDevice(meterSn: String, serverType: ServerType): Boolean {
		// Requires at least six characters. For example, "78212345" gives the window "78212",
		// which contains "782" and so returns true.
		if (meterSn.isEmpty() || meterSn.length <= 5) {
			return false
		}
		val bleMeterList =
			if (serverType == ServerType.CHINA || serverType == ServerType.CHINA_STAGE) {
				cnBtMeterList
			} else {
				btMeterList
			}
		for (meterType in bleMeterList) {
			if (meterSn.substring(0, 5).contains(meterType)) {
				return true
			}
		}
		return false
	}

	/**
	 * isKetonesMeter
	 */
	fun checkPairKetonesMeter(meterSn: String): Boolean {
		// Callers must pass at least five characters, because substring throws on anything
		// shorter.
		if (meterSn.substring(0, 5).contains(ketonesMeter)) {
			return true
		}
		return false
	}

	/**
	 * Meter types that can no longer be paired on China servers
	 */
	fun isBanChinaMeter(meterSn: String?, serverType: ServerType): Boolean {
		if (meterSn.isNullOrEmpty() || meterSn.length <= 5) {
			return false
		}
		if (serverType == ServerType.CHINA || serverType == ServerType.CHINA_STAGE) {
			for (meterType in cnBanMeterList) {
				if (meterSn.substring(0, 5).contains(meterType)) {
					return true
				}
			}
		}
		return false
	}

	/**
	 * Whether the battery level of a 782 meter is out of range and should raise an alert
	 */
	fun checkMeterBatteryShowDialog(meterSn: String?, meterBattery: Float?): Boolean {
		if (meterSn.isNullOrEmpty() || meterSn.length <= 5) {
			return false
		}
		// A null or exactly zero reading counts as no reading, so no alert is raised.
		if (meterBattery == 0f || meterBattery == null) {
			return false
		}

		// Only serials containing "782" can alert. A reading of 2.6 fails this check but passes
		// the one below; 3.0 fails both.
		if (meterSn.substring(0, 5).contains("782") && (meterBattery >= 3.4f || meterBattery <= 2.5f)) {
			return true
		}

		if (meterSn.substring(0, 5).contains("782") && meterBattery <= 2.74f) {
			return true
		}
		return false
	}

	/**
	 * Null or empty device names are logged as "NULL" so the list length matches the number of
	 * bonded devices.
	 */
	fun getUserBleSettingList(tag: String) {
		val bluetoothManager =
			GP920Application.getInstance().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
		val bluetoothAdapter = bluetoothManager.adapter
		val bandedList = bluetoothAdapter.bondedDevices
		val bleBondList = ArrayList<String>()
		if (bandedList != null) {
			for (device in bandedList) {
				val bleDeviceName = device.name
				bleBondList.add(checkStringNull(bleDeviceName))
			}
		}

		with(MeterBleLog) {
			"$USER_SETTING_BLE_LIST$bleBondList".writeBleLog(tag)
		}
	}

	fun checkStringNull(bleDeviceName: String?): String {
		return if (bleDeviceName.isNullOrEmpty()) {
			"NULL"
		} else {
			bleDeviceName
		}
	}
}
