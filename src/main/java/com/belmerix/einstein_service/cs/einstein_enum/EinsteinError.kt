/*
 * Chat error codes, each with a string resource id for its message. valueOf(Int) returns the first
 * constant whose code matches, so 1001 gives INVALID_CONFIGURATION_ERROR, while an unknown code
 * such as 5 falls back to GENERAL_ERROR.
 */
package com.belmerix.einstein_service.cs.einstein_enum

import com.belmerix.einstein_service.R

enum class EinsteinError(v: Int, val msg: Int) {
    NETWORK_ERROR(1, R.string.network_error),
    CHAT_ACTOR_PARSE_ERROR(2, R.string.chat_actor_parse_error),
    GENERAL_ERROR(1000, R.string.general_error),
    INVALID_CONFIGURATION_ERROR(1001, R.string.invalid_configuration_error),
    EXISTING_SESSION_ERROR(1002, R.string.existing_session_error);

    val code = v

    companion object {
        fun valueOf(code: Int): EinsteinError {
            for (error in values()) {
                if (error.code == code) {
                    return error
                }
            }
            return GENERAL_ERROR
        }
    }
}
