/*
 * Reasons a chat ended, each with a number from 0 to 4 and a string resource id for its message.
 */
package com.belmerix.einstein_service.cs.einstein_enum

import com.belmerix.einstein_service.R

enum class EndReason(val num: Int, val msg: Int) {
    NO_AGENTS_AVAILABLE(0, R.string.no_agents_available),
    END_BY_USER(1, R.string.end_by_user),
    END_BY_CUSTOMER_SERVICE(2, R.string.end_by_customer),
    END_BY_SESSION_ERROR(3, R.string.end_by_session_error),
    END_BY_TIMEOUT(4, R.string.end_by_timeout),
}
