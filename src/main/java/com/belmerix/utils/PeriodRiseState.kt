/*
 * Sorts a glucose rise difference into one of four labels, each carrying a text resource, a border
 * background and an arrow drawable.
 */
package com.belmerix.utils

import com.belmerix.R

enum class PeriodRiseState(var riseRes: Int, var backgroundDrawable: Int, var drawableRes: Int) {

    HIGH_INCREASE(R.string.high_increase, R.drawable.bolder_of_label_of_glucose_rise_des_hyper,
        R.drawable.information_rise_label_increase),
    LOW_INCREASE(R.string.low_increase, R.drawable.bolder_of_label_of_glucose_rise_des_hypo,
        R.drawable.information_rise_label_increase),
    DECREASE(R.string.decrease, R.drawable.bolder_of_label_of_glucose_rise_des_hypo,
        R.drawable.information_rise_label_decrease),
    GOOD(R.string.good_for_information, R.drawable.bolder_of_label_of_glucose_rise_des_normal,
        R.drawable.information_rise_label_increase);

    companion object {

        fun getPeriodRiseStateByDiffValue(diffValue: Int): PeriodRiseState {

            // Bands: above 60 is HIGH_INCREASE, 0 to 29 is LOW_INCREASE and below 0 is DECREASE.
            // The remaining 30 to 60 is GOOD, so 45 and 60 give GOOD while 61 gives HIGH_INCREASE.
            return if (diffValue > 60) {
                HIGH_INCREASE
            } else if (diffValue in 0..29) {
                LOW_INCREASE
            } else if (diffValue < 0) {
                DECREASE
            } else {
                GOOD
            }
        }
    }
}
