package com.belmerix.utils

/**
 * Holds a warranty-section item: its category, title and message.
 */
class MeterWarranty(var warrantyStatus: Status, var warrantyTitle: String, var warrantyMessage: String) {

	enum class Status {
		Warranty,
		Quality,
		Store,
		AlarmSetting
	}
}
