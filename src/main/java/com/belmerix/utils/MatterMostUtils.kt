/*
 * Yes/no checks for chat message props and a glucose status. Props count only when they are a
 * non-null JSON object with at least one member. The status checks separate NORMAL from the two
 * removal states.
 */
package com.belmerix.utils

import com.google.gson.JsonObject

object MatterMostUtils {
	fun checkMessagePropsIsNotNull(props: JsonObject?): Boolean {
		if (props != null && props.isJsonObject && props.size() > 0) {
			return true
		}
		return false
	}

	/**
	 * True only for NORMAL, since the enum has just the three values.
	 */
	fun checkMessagePropsIsNotDelete(glucoseStatus: GlucoseStatus): Boolean {
		return glucoseStatus != GlucoseStatus.GLUCOSE_DELETE && glucoseStatus != GlucoseStatus.GLUCOSE_EMPTY
	}

	fun checkMessagePropsIsDelete(glucoseStatus: GlucoseStatus): Boolean {
		return glucoseStatus == GlucoseStatus.GLUCOSE_DELETE
	}

	fun checkMessagePropsIsGlucoseEmpty(glucoseStatus: GlucoseStatus): Boolean {
		return glucoseStatus == GlucoseStatus.GLUCOSE_EMPTY
	}

	enum class GlucoseStatus {
		NORMAL,
		GLUCOSE_DELETE,
		GLUCOSE_EMPTY
	}
}
