/*
 * Receives the confirmed start and end day strings; handling a cancel is optional.
 */
package com.belmerix.utils.dialog

import java.io.Serializable

interface DatePickerDialogFragmentCallback : Serializable {
    fun onDatePickerDialogPositiveClick(
        rangeStartDay: String,
        rangeEndDay: String
    )

    fun onDatePickerDialogNegativeClick() {}
}
