package com.belmerix.utils

import java.math.BigDecimal

object BigDecimalUtils {
    /**
     * BigDecimal.valueOf(d) uses the double's shortest decimal form, so 2.675 becomes 2.68 at scale 2.
     */
    fun doubleSetScale(number: Int, d: Double) = BigDecimal.valueOf(d).setScale(number, BigDecimal.ROUND_HALF_UP)
}
