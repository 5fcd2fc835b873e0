package com.belmerix.utils.emun

/**
 * Notification settings the user can switch on the server (GET/POST /api/v1/user/notification);
 * [value] is the config's "type" number.
 */
enum class NotificationType(val value: Int) {
    MARKETING_ACTIVITIES(1);

    companion object {
        /**
         * Throws IllegalArgumentException for a type number that has no constant.
         */
        @JvmStatic
        fun valueOf(value: Int): NotificationType =
            values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("No NotificationType for type $value")
    }
}
