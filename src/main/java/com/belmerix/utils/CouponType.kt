/*
 * Maps a two-digit icon code string to a coupon kind, and returns DEFAULT for any code that
 * matches no entry.
 */
package com.belmerix.utils

enum class CouponType(val iconType: String) {

    DEFAULT("00"),
    BIRTHDAY("06"),
    ANNIVERSAR("07"),
    FATHERS_DAY("08"),
    MOTHERS_DAY("09"),
    NEW_YEAR("10"),
    EXPERIENCE("11"),
    ;

    companion object {
        fun getType(iconType: String): CouponType {
            // The match is a linear, exact string comparison, so "6" does not find BIRTHDAY
            // ("06").
            values().forEach { type ->
                if (type.iconType == iconType) {
                    return type
                }
            }
            return DEFAULT
        }
    }
}
