/*
 * Maps numeric result codes to named statuses, and turns an unknown code into FAIL.
 */
package com.belmerix.utils

/**
 * Result status codes
 */
enum class ResultStatus(var index: Int) {

    FAIL(0), SERVER_ERROR(1002),
    SUCCESS(1), SERVER_SUCCESS(1001),
    SUPPLIER_NOT_FOUND(3001), REDEEM_ITEM_NOT_FOUND(3002),
    INVALID_INVITATION_CODE(1206);

    companion object {
        @JvmStatic
        fun valueOf(ordinal: Int): ResultStatus {
            values().forEach {
                if (ordinal == it.index) {
                    return it
                }
            }
            return FAIL
        }
    }
}
