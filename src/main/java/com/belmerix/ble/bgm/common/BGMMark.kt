/*
 * Seven marker values a reading can carry, from NONE to Moon.
 */
package com.belmerix.ble.bgm.common

enum class BGMMark {
    NONE,
    BEFORE_MEAL,
    AFTER_MEAL,
    SPORT,
    WAKEUP,
    BED_TIME,
    Moon
}
