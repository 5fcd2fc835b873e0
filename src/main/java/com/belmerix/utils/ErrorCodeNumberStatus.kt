/*
 * Maps numeric server error codes to named cases. valueOf scans the cases for a matching index and
 * falls back to UnKnow.
 */
package com.belmerix.utils

enum class ErrorCodeNumberStatus(var index: Int) {
    UnKnow(0),
    GenerateOAuthFailed(1103),
    AccountNotFound(1202),
    InvalidVerificationCode(1401),
    PatientCellphoneNumberIsEmpty(8006),
    PatientCellphoneNumberAlreadyRegistered(8007);

    companion object {
        fun valueOf(ordinal: Int): ErrorCodeNumberStatus {
            for (e in values()) {
                if (ordinal == e.index) {
                    return e
                }
            }
            return UnKnow
        }
    }
}
