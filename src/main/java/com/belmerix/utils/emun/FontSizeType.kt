package com.belmerix.utils.emun

/**
 * Font size choices; [value] is the stored config string and also the text scale factor.
 */
enum class FontSizeType(val value: String) {
    GENERALLY("1"),
    MEDIUM("1.3"),
    SUPER_LARGE("1.5");

    val scale: Float
        get() = value.toFloat()

    companion object {
        /**
         * Unknown or null values map to GENERALLY.
         */
        @JvmStatic
        fun getType(value: String?): FontSizeType =
            values().firstOrNull { it.value == value } ?: GENERALLY
    }
}
