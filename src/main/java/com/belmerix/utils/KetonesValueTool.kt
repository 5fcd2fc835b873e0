/*
 * Turns an integer mg/dL reading into mmol/L text with one decimal by dividing by 10.4, so 104
 * gives "10.0". It uses English formatting when InputHelper.isLanguageIsEgypt() holds.
 */
package com.belmerix.utils

import java.util.Locale

object KetonesValueTool {

    /**
     * * 1 mmol/L = 10.4 mg/dL.
     * */
    @JvmStatic
    fun convertKetonesValue(glucoseValue: Int): String {
        return if (InputHelper.isLanguageIsEgypt()) {
            String.format(Locale.ENGLISH, "%.1f", glucoseValue.div(10.4))
        } else {
            String.format(Locale.getDefault(), "%.1f", glucoseValue.div(10.4))
        }
    }
}
