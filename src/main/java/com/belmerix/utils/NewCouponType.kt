/*
 * Maps server icon-type codes to coupon kinds. getType returns DEFAULT for any unmatched code,
 * such as "9".
 */
package com.belmerix.utils

enum class NewCouponType(val newIconType: String) {
	DEFAULT("0"),
	BIRTHDAY("4"),
	ANNIVERSAR("5"),
	FATHERS_DAY("6"),
	MOTHERS_DAY("7"),
	NEW_YEAR("8")
	;

	companion object {
		fun getType(newIconType: String): NewCouponType {
			values().forEach {
				if (it.newIconType == newIconType) {
					return it
				}
			}
			return DEFAULT
		}
	}
}
