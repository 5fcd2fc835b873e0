package com.belmerix.utils

import java.math.BigDecimal

object BigDecimalUtils {
    /**
     * BigDecimal(d) keeps the double's exact binary value, so 2.675 becomes 2.67 at scale 2.
     */
    fun doubleSetScale(number: Int, d: Double) = BigDecimal(d).setScale(number, BigDecimal.ROUND_HALF_UP)
}
