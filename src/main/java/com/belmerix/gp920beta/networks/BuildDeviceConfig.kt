/*
 * Decides from the platform Build fields whether the app runs on an emulator. checkSimulator keeps
 * no state and reads the fields again on each call.
 */
package com.belmerix.gp920beta.networks

import android.os.Build
import java.util.Locale

object BuildDeviceConfig {
    /**
     * 依裝置資訊判斷是否為模擬器
     */
    fun checkSimulator(): Boolean {
        // Any single match returns true. Only the droid4x and nox checks lowercase the value
        // first, so a MODEL of "Droid4X" matches; every other substring or equality test is
        // case-sensitive. BRAND and DEVICE must both start with "generic" to count.
        return Build.MANUFACTURER.contains("Genymotion")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.lowercase(Locale.ROOT).contains("droid4x")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.HARDWARE == "goldfish"
                || Build.HARDWARE == "vbox86"
                || Build.HARDWARE.lowercase(Locale.ROOT).contains("nox")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.PRODUCT == "sdk"
                || Build.PRODUCT == "google_sdk"
                || Build.PRODUCT == "sdk_x86"
                || Build.PRODUCT == "vbox86p"
                || Build.PRODUCT.lowercase(Locale.ROOT).contains("nox")
                || Build.BOARD.lowercase(Locale.ROOT).contains("nox")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
    }

}
