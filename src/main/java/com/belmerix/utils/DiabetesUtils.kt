/*
 * Maps the stored profile's diabetes type number to a localized label string.
 */
package com.belmerix.utils

import android.content.Context
import com.belmerix.R
import com.belmerix.gp920beta.utilities.Profile

object DiabetesUtils {
    /**
     * Ids 1 through 6 each have a label; any other value, including 0, yields the no-data string.
     */
    fun getTypeString(context: Context): String {
        val diabetesTypeId = Profile.getInstance(context).diabetesType

        return when (diabetesTypeId) {
            1 -> context.getString(R.string.type_1st_long)
            2 -> context.getString(R.string.type_2nd_long)
            3 -> context.getString(R.string.type_3rd_long)
            4 -> context.getString(R.string.type_4th)
            5 -> context.getString(R.string.type_5th)
            6 -> context.getString(R.string.type_6th_long)
            else -> context.getString(R.string.no_data)
        }
    }
}
