/*
 * Rounding, mg/dL-to-mmol/L conversion and locale-aware one-decimal formatting for Doubles.
 */
package com.belmerix.extensions

import java.util.Locale
import kotlin.math.pow

fun Double.toFixed(number: Int): Double {
    // Math.rint rounds halves to even: 2.5 gives 2.0.
    if (number == 0) return Math.rint(this)
    val multiplier = 10.0.pow(number)
    // Example: 3.14159 with 2 places becomes 314.159, rounds to 314, and returns 3.14.
    return Math.rint(this * multiplier) / multiplier
}

fun Double.toMMOL(): Double {
    // Example: 100 / 18 = 5.555…, which rounds to 5.6.
    val mmolValue = this / 18
    return mmolValue.toFixed(1)
}

fun Double.showNumberByFormatLocal(): String {
    // Uses the default locale's decimal separator, so a German locale prints 5,6.
    return "%.1f".format(Locale.getDefault(), this)
}
